/*
 * Checks that a LiveData paged list built from PagedListFactory over a BaseLPagingModel asks for
 * pages starting at 1. It also checks that a failed page is reported through the model's state and
 * load-more LiveData, and that retry asks for the same page again. RecordingModel logs every page
 * it is asked for and throws once for failPage. Its pages list therefore shows which loads ran and
 * in what order.
 */
package com.data.pjw.base

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.data.pjw.ShopTest
import com.elsaro.baselib.base.viewmodel.BaseLPagingModel
import com.elsaro.baselib.base.viewmodel.ErrorState
import com.elsaro.baselib.base.viewmodel.PagedListFactory
import com.elsaro.baselib.base.viewmodel.SuccessState
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/** A paged list from PagedListFactory asks pages 1, 2, ... and retries a failed page. */
class PagingTest : ShopTest() {

    class RecordingModel : BaseLPagingModel() {
        val pages = CopyOnWriteArrayList<Int>()
        /**
         * Set by the test and cleared inside getDataList after one throw, so only the first
         * request for that page fails; 0 fails nothing, since pages start at 1.
         */
        @Volatile var failPage = 0

        override suspend fun getDataList(page: Int): List<Any> {
            pages.add(page)
            if (page == failPage) {
                failPage = 0
                throw IOException("offline")
            }
            return listOf("$page-a", "$page-b")
        }
    }

    @Test
    fun pagesFromOneAndFailedPageRetried() {
        val model = RecordingModel().apply { failPage = 2 }
        // Page size 2 with prefetch distance 1: loadAround(1) on 2 items is within one of the end
        // and asks for page 2, and loadAround(3) on 4 items asks for page 3.
        val config = PagedList.Config.Builder().setPageSize(2).setInitialLoadSizeHint(2)
            .setPrefetchDistance(1).setEnablePlaceholders(false).build()
        var list: PagedList<Any>? = null
        LivePagedListBuilder(PagedListFactory<Int, Any>(model), config).build().observeForever { list = it }
        waitFor { list?.size == 2 }
        assertEquals(listOf(1), model.pages)
        waitFor { model.mBoundaryData.value == true }

        list!!.loadAround(1)
        waitFor { model.mStateLiveData.value is ErrorState }
        // The IOException reaches the state LiveData as an ErrorState carrying the readable
        // network message, not the exception's own text.
        assertEquals("网络连接失败", (model.mStateLiveData.value as ErrorState).exception.errorMsg)
        waitFor { model.loadMoreState.value == true }
        assertEquals(listOf(1, 2), model.pages)
        // The failed page adds nothing; the list keeps its initial 2 items.
        assertEquals(2, list!!.size)

        model.retry()
        waitFor { list!!.size == 4 }
        // Page 2 is logged twice, once failing and once on retry, and the state is back to
        // SuccessState.
        assertEquals(listOf(1, 2, 2), model.pages)
        assertEquals(SuccessState, model.mStateLiveData.value)
        waitFor { model.loadMoreState.value == false }

        list!!.loadAround(3)
        waitFor { list!!.size == 6 }
        assertEquals(listOf(1, 2, 2, 3), model.pages)
        assertEquals(listOf("1-a", "1-b", "2-a", "2-b", "3-a", "3-b"), list!!.toList())
    }
}
