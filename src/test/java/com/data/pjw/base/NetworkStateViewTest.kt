/*
 * Exercises NetworkStateView on its own. Each show call must leave the view visible with exactly
 * one child visible, and every state must use a different child. A tap reaches the refresh
 * listener only from the empty, error and no-network states, and showSuccess hides the whole view.
 */
package com.data.pjw.base

import android.view.View
import android.view.ViewGroup
import com.data.pjw.ShopTest
import com.elsaro.baselib.status.NetworkStateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The state layer of fragment_base: one state visible at a time; a tap on empty, error or
 * no-network asks for a refresh, a tap while loading does not. */
class NetworkStateViewTest : ShopTest() {

    @Test
    fun eachStateShowsAndRetryStatesRefreshOnTap() {
        val view = NetworkStateView(RuntimeEnvironment.getApplication())
        var refreshes = 0
        view.setOnRefreshListener(object : NetworkStateView.OnRefreshListener {
            override fun onRefresh() { refreshes++ }
        })
        fun shown(): View {
            assertEquals(View.VISIBLE, view.visibility)
            // single fails when no child or more than one child is visible, which enforces one
            // state at a time.
            return (0 until view.childCount).map { view.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        }
        fun tap(v: View) {
            v.performClick()
            // The click listener may sit on the state layout or on an inner view, so every direct
            // child is clicked as well.
            if (v is ViewGroup) (0 until v.childCount).forEach { v.getChildAt(it).performClick() }
        }

        view.showLoading()
        val loading = shown()
        tap(loading)
        assertEquals(0, refreshes)

        val seen = mutableListOf(loading)
        for (state in listOf(view::showEmpty, view::showError, view::showNoNetwork)) {
            state()
            val current = shown()
            seen.forEach { assertNotSame(it, current) }
            seen.add(current)
            tap(current)
            // seen holds the loading child plus the retry states so far, so seen.size - 1 is the
            // number of retry states tapped: for example, 2 after showError, one refresh each.
            assertEquals(seen.size - 1, refreshes)
        }

        view.showSuccess()
        assertEquals(View.GONE, view.visibility)
    }
}
