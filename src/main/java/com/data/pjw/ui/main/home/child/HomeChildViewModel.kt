/*
 * Loads goods for a ticket one page at a time and posts each result, success or failure, as a
 * ListDataUiState on uiState, which the fragment observes.
 */
package com.data.pjw.ui.main.home.child

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class HomeChildViewModel(private val apiService: ApiService): BaseViewModel() {
    /**
     * Last page asked for; 0 means none yet, so a refresh followed by the increment asks for page
     * 1.
     */
    private var page = 0
    val uiState = MutableLiveData<ListDataUiState<GetGoodsListResponseBean.ListBean>>()

    fun getGoodsList(isRefresh: Boolean, ticket: String) {
        if (isRefresh) page = 0
        request(
            {
                // Incremented inside the request block, so refresh then load-more asks for pages 1
                // and 2, and a failed page 2 leaves the counter at 1.
                page += 1
                apiService.getGoodsList(page, ca_ticket = ticket)
            },
            {
                // hasMore is true only for a page of 20 or more items: 20 items allow another
                // load-more, while 19 end the list.
                val listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size >= 20,
                    listData = it.list
                )
                uiState.postValue(listDataUiState)
            },
            {
                // Any failure posts an empty, unsuccessful state that keeps the caller's refresh
                // flag. The failed page is asked for again by the next load.
                page -= 1
                val listDataUiState = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    isEmpty = true,
                    hasMore = false,
                    listData = arrayListOf<GetGoodsListResponseBean.ListBean>()
                )
                uiState.postValue(listDataUiState)
            }

        )

    }
}
