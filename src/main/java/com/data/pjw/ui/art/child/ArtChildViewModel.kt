/*
 * Keeps a page counter for one news list and turns each getNewsList response into a
 * ListDataUiState posted on newsListState.
 */
package com.data.pjw.ui.art.child

import androidx.lifecycle.MutableLiveData
import com.data.ms.data.response.GetNewsListResponseBean
import com.data.pjw.data.ApiService
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * 动态列表viewModel
 * */
class ArtChildViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Number of the last page requested; 0 means none yet.
     */
    private var page = 0
    val newsListState = MutableLiveData<ListDataUiState<GetNewsListResponseBean.ListBean>>()

    fun getNewsList(sortId: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        // ++page advances before the call: a refresh sets 0 and requests page 1, and the next
        // load-more requests page 2.
        request({ apiService.getNewsList(sortId, ++page, 20) }, {
            // hasMore is true only when a full page of 20 came back; for example, 12 items end
            // paging.
            val listDataUiState = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size >= 20,
                listData = it.list
            )
            newsListState.postValue(listDataUiState)
        }, {
            // On failure an empty, unsuccessful list is emitted; the failed page is asked for
            // again by the next load.
            page--
            val listDataUiState = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                isEmpty = true,
                hasMore = false,
                listData = arrayListOf<GetNewsListResponseBean.ListBean>(),
            )
            newsListState.postValue(listDataUiState)
        })
    }

}
