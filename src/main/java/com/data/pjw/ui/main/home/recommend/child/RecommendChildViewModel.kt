/*
 * Pages through the goods list and wraps each result in a ListDataUiState posted on uiState. The
 * page field remembers the last page asked for. A refresh resets it to 0, so the pre-increment
 * requests page 1, and each later call requests one page further.
 */
package com.data.pjw.ui.main.home.recommend.child

import androidx.lifecycle.MutableLiveData

import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class RecommendChildViewModel(private val apiService: ApiService) : BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetGoodsListResponseBean.ListBean>>()
    /**
     * Holds the last page asked for.
     */
    private var page = 0
    fun getGoodsList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        // For example, after a refresh and one load-more, page is 2. A reply of 20 items marks
        // more pages available, and 12 items marks the end.
        request(
            { apiService.getGoodsList(++page) },
            { response ->
                val listDataUiState = ListDataUiState(
                    true,
                    isRefresh,
                    response.list.isEmpty(),
                    response.list.size >= 20,
                    response.list,
                )
                uiState.postValue(listDataUiState)
            }, { error ->
                // The failed page is asked for again by the next load.
                page--
                val listDataUiState = ListDataUiState(
                    false,
                    isRefresh,
                    true,
                    false,
                    ArrayList<GetGoodsListResponseBean.ListBean>(),
                )
                // On failure the state is flagged unsuccessful, empty, with no more pages, and
                // carries an empty list.
                uiState.postValue(listDataUiState)
            }
        )
    }
}
