/*
 * Paged-list view model: PageDataSource loads page 1 blocking in loadInitial and later pages in
 * viewModelScope, while the page state, the load-more flag and the boundary flag are LiveData for
 * the screen. setLoadMoreRetry keeps one closure that retry runs once, and retryLoadAfter loads a
 * given page again through mDataSource.
 */
package com.elsaro.baselib.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PageKeyedDataSource
import com.elsaro.baselib.remote.AppException
import com.elsaro.baselib.remote.ExceptionHandle
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.elsaro.baselib.base.viewmodel.loadAfter as loadAfterPage

/** State of a page load, posted to [BaseLPagingModel.mStateLiveData]. */
sealed class PageState

object LoadState : PageState()

object SuccessState : PageState()

class ErrorState(val exception: AppException) : PageState()

/**
 * View model behind a paged list (Paging 2): [PagedListFactory] makes a [PageDataSource] that asks
 * [getDataList] for page 1, then 2, 3 ...; a failed page is kept and asked again by [retry].
 */
abstract class BaseLPagingModel : BaseViewModel() {

    /** state of the latest page load */
    val mStateLiveData = MutableLiveData<PageState>()

    /** true after a next page failed, false after one loaded */
    val loadMoreState = MutableLiveData<Boolean>()

    /** whether the first page brought any rows */
    val mBoundaryData = MutableLiveData<Boolean>()

    /** the source the factory made last */
    lateinit var mDataSource: PageKeyedDataSource<*, *>

    /**
     * Holds at most one pending retry; setLoadMoreRetry overwrites any earlier one.
     */
    private var loadMoreRetry: (() -> Unit)? = null

    /** The rows of [page] (from 1); a failure is thrown as [AppException]. */
    abstract suspend fun getDataList(page: Int): List<Any>

    fun setLoadMoreRetry(retry: () -> Unit) {
        loadMoreRetry = retry
    }

    /** Asks the failed page again, if there is one. */
    fun retry() {
        val retry = loadMoreRetry
        // Cleared before the call, so a second retry tap does nothing, and a retry that fails
        // again can store a new closure without it being wiped afterwards.
        loadMoreRetry = null
        retry?.invoke()
    }

    /** Loads the page of [params] again into the paged list waiting on [callback]. */
    fun <E> retryLoadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, E>
    ) {
        // mDataSource has to be a PageDataSource or the cast throws ClassCastException; the load
        // runs in viewModelScope, as in loadAfter.
        viewModelScope.launch { (mDataSource as PageDataSource).loadAfterPage(params, callback) }
    }

    inner class PageDataSource : PageKeyedDataSource<Int, Any>() {

        val model: BaseLPagingModel get() = this@BaseLPagingModel

        // The first page is loaded at once on the paging fetch thread, so the list starts with it.
        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, Any>
        ) {
            // runBlocking holds the calling thread until page 1 has been handed over or has
            // failed.
            runBlocking {
                try {
                    loadInitial(callback)
                } catch (e: Exception) {
                    // postValue is used because this runs on the paging fetch thread, where
                    // setValue would throw.
                    mStateLiveData.postValue(ErrorState(ExceptionHandle.handleException(e)))
                }
            }
        }

        /**
         * Pages are only appended, so nothing is ever loaded before page 1.
         */
        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Any>) {}

        // Next pages set the state LiveData, so they run on the main thread.
        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Any>) {
            // The alias loadAfterPage reaches the package-level loadAfter; a bare loadAfter here
            // would call this override itself.
            viewModelScope.launch { loadAfterPage(params, callback) }
        }
    }
}
