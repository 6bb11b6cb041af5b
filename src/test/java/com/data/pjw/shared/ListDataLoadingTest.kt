/*
 * Runs loadListData on a BrandAdapter over a series of ListDataUiState values. Each step starts
 * from what the previous one left, so the order of the calls is the scenario itself. After each
 * step the test reads the rows back by `brand` and reads the load-more status or the empty view.
 */
package com.data.pjw.shared

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.pjw.ShopTest
import com.data.pjw.data.response.GetBrandListResponseBean.ListBean as Brand
import com.data.pjw.data.state.ListDataUiState
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.main.brand.BrandAdapter
import org.junit.Assert.*
import org.junit.Test

/** The list rule every paged screen rests on: `loadListData` on a real adapter. */
class ListDataLoadingTest : ShopTest() {

    /**
     * Puts the name in both of the first two fields, so rows read back through `brand` give the
     * name.
     */
    private fun brand(name: String) = Brand(name, name, "")

    @Test
    fun refreshReplacesLoadMoreAppendsAndFailuresShow() {
        val adapter = BrandAdapter()
        // An empty listener is enough; it only turns on the load-more module whose status the
        // checks read.
        adapter.loadMoreModule.setOnLoadMoreListener { }
        RecyclerView(themed()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        fun names() = adapter.data.map { it.brand }
        fun status() = adapter.loadMoreModule.loadMoreStatus

        // An empty first page shows the empty view.
        adapter.loadListData(ListDataUiState<Brand>(true, isRefresh = true, isEmpty = true))
        // A refresh flagged empty with no rows shows the empty view.
        assertTrue(adapter.hasEmptyView())

        // A refresh with two rows and more to come replaces the empty view with the rows, and
        // marks the load-more complete, ready for the next page.
        adapter.loadListData(ListDataUiState(true, isRefresh = true, hasMore = true, listData = listOf(brand("a"), brand("b"))))
        assertEquals(listOf("a", "b"), names())
        assertEquals(LoadMoreStatus.Complete, status())

        // A load-more appends; no more data ends the load-more.
        adapter.loadListData(ListDataUiState(true, hasMore = false, listData = listOf(brand("c"))))
        assertEquals(listOf("a", "b", "c"), names())
        assertEquals(LoadMoreStatus.End, status())

        // A refresh replaces the list.
        adapter.loadListData(ListDataUiState(true, isRefresh = true, hasMore = true, listData = listOf(brand("d"))))
        assertEquals(listOf("d"), names())
        // The empty view from the first step is gone once a refresh brings rows.
        assertFalse(adapter.hasEmptyView())

        // A failed load-more keeps the rows and marks the load-more failed.
        adapter.loadListData(ListDataUiState<Brand>(false, errMessage = "x"))
        // The failure has no refresh flag, so it counts as a failed load-more and leaves the shown
        // rows in place.
        assertEquals(listOf("d"), names())
        assertEquals(LoadMoreStatus.Fail, status())

        // A failed refresh clears the list and shows the empty view.
        adapter.loadListData(ListDataUiState<Brand>(false, isRefresh = true))
        assertTrue(adapter.data.isEmpty())
        assertTrue(adapter.hasEmptyView())
    }
}
