/*
 * Checks that SortView turns tab taps into the type indexes the goods list uses. The test gives
 * the view the three category tabs, records each onSortClick type, taps the tabs in a set order
 * and compares both the types and the sort codes those types pick.
 */
package com.data.pjw.shared

import android.view.ViewGroup
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.view.SortView
import org.junit.Assert.assertEquals
import org.junit.Test

/** The goods list's sort bar: indexes into SortListFragment's sort codes, the price order toggling on repeated taps. */
class SortBarTest : ShopTest() {

    @Test
    fun firstTabIsZeroLaterTabsToggleTwoOrders() {
        val view = SortView(themed())
        // Category mode of SortListFragment: its tabs and sort codes.
        view.setList(listOf("智能排序", "销量", "价格"))
        // Type i picks code i, so type 3 is "APE" and type 4 is "DPE".
        val sort = listOf("", "ASC", "DSC", "APE", "DPE")
        val types = ArrayList<Int>()
        view.setSortClick(object : SortView.OnSortClick {
            override fun onSortClick(type: Int) { types.add(type) }
            override fun onFilterClick() {}
        })
        val tabs = view.findViewById<ViewGroup>(R.id.view_sort_tabs)
        // Price three times gives 3, 4, 3; sales then price gives 1 and a fresh 3, since a tab
        // restarts its order after another tab is tapped; the first tab stays 0, and sales twice
        // gives 1, then 2.
        for (i in listOf(2, 2, 2, 1, 2, 0, 0, 1, 1)) tabs.getChildAt(i).performClick()
        assertEquals(listOf(3, 4, 3, 1, 3, 0, 0, 1, 2), types)
        assertEquals(listOf("APE", "DPE", "APE", "ASC", "APE", "", "", "ASC", "DSC"), types.map { sort[it] })
    }
}
