/*
 * Opens the goods list by category or by brand ticket and compares what it shows with the server's
 * own answer for the same filters. open returns the sort tabs, and server fetches the expected ids
 * with num 99 so one call returns them all. shows waits until the adapter holds exactly those ids
 * with the refresh layout idle. Each tab click is checked against the server list for a given sort
 * code, so the tests pin which tab and which repeated click sends which code.
 */
package com.data.pjw.browse

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.sort_list.SortListActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The goods list by category (sort bar, brand filter, paging) or by brand. */
class GoodsListTest : ShopTest() {

    private lateinit var list: SortListActivity
    /**
     * A getter, so each use looks the RecyclerView up on the current list activity.
     */
    private val rv get() = list.findViewById<RecyclerView>(R.id.recyclerView)

    private fun open(extra: String, ticket: String): List<View> {
        val intent = Intent(RuntimeEnvironment.getApplication(), SortListActivity::class.java)
            .putExtra(extra, ticket)
        list = Robolectric.buildActivity(SortListActivity::class.java, intent).setup().get()
        val tabs = list.findViewById<LinearLayout>(R.id.view_sort_tabs)
        return (0 until tabs.childCount).map { tabs.getChildAt(it) }
    }

    /** The goods ids the server lists for these filters, all pages. */
    private fun server(vararg filters: Pair<String, String>) = post("Home/getGoodsList", "num" to "99", *filters)
        .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject["goods_id"].asString }

    /** Waits for the list to show [ids] with the refresh finished. */
    private fun shows(ids: List<String>) = waitTicking {
        // Requiring the refresh to be idle keeps a match from passing while a refresh could still
        // replace the rows.
        rv.items<GetGoodsListResponseBean.ListBean>().map { it.goodsId } == ids &&
            list.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.None
    }

    @Test
    fun categoryListSortsFiltersByBrandPagesAndOpensDetail() {
        val ca = "bc1638d6c4aec01151b945724057b81d" // 保养用品: 22 goods over its children
        val tabs = open("sort_ca_ticket", ca)
        assertEquals(listOf("智能排序", "销量", "价格"), tabs.map { it.text(R.id.view_sort_title) })
        fun sorted(code: String, brand: String = "") = server("ca_ticket" to ca, "sort" to code, "br_ticket" to brand)
        // The category's 22 goods span two pages of 20: the first load shows 20, and laying every
        // row out pulls in the other 2.
        shows(sorted("").take(20))
        layoutAll(rv)
        shows(sorted("")) // the second page
        // Clicking tab 1 twice goes ASC then DSC, tab 2 APE then DPE, and tab 0 returns to the
        // default sort; each time the list restarts at the first 20 of that order.
        for ((tab, code) in listOf(1 to "ASC", 1 to "DSC", 2 to "APE", 2 to "DPE", 0 to "")) {
            tabs[tab].performClick()
            shows(sorted(code).take(20))
        }

        // Brand filter: popup of all brands, a pick filters the list; a sort change drops it.
        val filter = list.findViewById<View>(R.id.view_sort_filter)
        assertEquals(View.VISIBLE, filter.visibility)
        filter.performClick()
        val popup = latestPopup()
        val brands = popup.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        waitTicking { brands.items<GetBrandListResponseBean.ListBean>().size == 14 }
        layoutAll(brands)
        // Row 7 of the brand popup is 嘉实多, whose goods in this category are 1, 2 and 3.
        assertEquals("嘉实多", brands.items<GetBrandListResponseBean.ListBean>()[7].brand)
        brands.row(7).performClick()
        assertFalse(popup.isShowing)
        assertTrue(filter.isSelected)
        shows(listOf("1", "2", "3"))
        // Changing the sort drops the brand pick, so the list becomes the unfiltered ASC order and
        // the filter is no longer selected.
        tabs[1].performClick()
        shows(sorted("ASC").take(20))
        assertFalse(filter.isSelected)

        rv.row(0).performClick()
        val next = started(list, GoodsDetailActivity::class.java)
        // The detail gets the tapped row's ticket as goods_ticket.
        assertEquals(rv.items<GetGoodsListResponseBean.ListBean>()[0].ticket, next.getStringExtra("goods_ticket"))
    }

    @Test
    fun brandListKeepsItsBrandWhenSortedByNewness() {
        val br = "c3b62a3702b5d1ef6f69f47f2af34f8f" // 博世: 7 goods
        val tabs = open("sort_br_ticket", br)
        assertEquals(listOf("全部", "新品", "销量", "价格"), tabs.map { it.text(R.id.view_sort_title) })
        assertEquals(View.GONE, list.findViewById<View>(R.id.view_sort_filter).visibility)
        // The brand's 7 goods fit in one page, so the whole server list is the expected first
        // load.
        shows(server("br_ticket" to br))
        // Tab 2 gives ASC, and tab 1 clicked twice gives ACT then DCT; each result still stays
        // within this brand's goods.
        for ((tab, code) in listOf(2 to "ASC", 1 to "ACT", 1 to "DCT")) {
            tabs[tab].performClick()
            shows(server("br_ticket" to br, "sort" to code))
        }
    }
}
