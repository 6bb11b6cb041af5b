/*
 * Shared helpers for the browse tests. They lay a RecyclerView out in full, read its rows and
 * adapter data, find a fragment and read text views. Others check the next started activity and
 * reach the latest popup, the clipboard and the pages of the news pager. Most fail at once through
 * !!, first or check rather than returning null.
 */
package com.data.pjw.browse

import android.app.Activity
import android.content.ClipboardManager
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.adapter.ViewPagerFragmentAdapter
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

/** Lays [rv] out tall enough to bind every row (so a load-more footer asks for the next page). */
fun layoutAll(rv: RecyclerView) {
    // An exact 50,000 px height leaves room for every row of these lists, so all their view
    // holders exist afterwards.
    rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(50_000, EXACTLY))
    rv.layout(0, 0, 1080, 50_000)
}

/**
 * Works only for a position that is bound; any other throws on the !!.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.items(): List<T> = (adapter as BaseQuickAdapter<T, *>).data

inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().first()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Takes the next intent off the shadow's queue and fails with its component when it is not target;
 * no intent fails too, because a null class name never equals target.name.
 */
fun started(from: Activity, target: Class<*>) = shadowOf(from).nextStartedActivity
    .also { check(it?.component?.className == target.name) { "started ${it?.component}" } }

fun latestPopup() = shadowOf(getApplication()).latestPopupWindow

fun clipboardText() = getApplication().getSystemService(ClipboardManager::class.java)
    .primaryClip!!.getItemAt(0).text.toString()

/** The page of tab [i] of the 动态 screen, once the pager holds it. */
fun ShopTest.newsPage(art: Activity, i: Int): View {
    val pager = art.findViewById<ViewPager>(R.id.viewPager)
    // The pager may not have created the fragment or its view yet, so null is tolerated until the
    // page exists.
    fun page() = (pager.adapter as? ViewPagerFragmentAdapter)?.getItem(i)?.view
    waitTicking { page() != null }
    return page()!!
}
