/*
 * Fetches the top category list, and paged child categories for one parent, from ApiService. Each
 * reply or failure is wrapped in a ListDataUiState and posted to uiState or uiChildState, which
 * SortFragment observes. request from BaseViewModel takes the call block, a success handler and a
 * failure handler. postValue lets these handlers post from any thread.
 */
package com.data.pjw.ui.main.sort

import androidx.lifecycle.MutableLiveData

import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.data.pjw.data.response.GetChildCategoryListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class SortViewModel(private val apiService: ApiService) : BaseViewModel() {
    val uiState = MutableLiveData<ListDataUiState<GetCategoryListResponseBean.ListBean>>()

    val uiChildState =
        MutableLiveData<ListDataUiState<GetChildCategoryListResponseBean.GetChildCategoryListResponseBeanItem>>()

    /**
     * Always asks for page 1 with size 20 and a null first argument. hasMore is true only for a
     * full page: 20 items gives true, 19 gives false.
     */
    fun getDataList(isRefresh: Boolean = false) {
        request(
            {
                apiService.getCategoryList(null, 1, 20)
            }, {
                uiState.postValue(
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = it.list.isEmpty(),
                        hasMore = it.list.size >= 20,
                        listData = it.list
                    )
                )
            }, {
                // A failure is posted as unsuccessful with an empty list and isEmpty false, so
                // observers must check the list itself.
                uiState.postValue(
                    ListDataUiState(
                        isSuccess = false,
                        isRefresh = isRefresh,
                        isEmpty = false,
                        hasMore = false,
                        listData = arrayListOf()
                    )
                )
            }
        )
    }

    /**
     * Holds the last child page asked for. It is shared across parents, so switching parent must
     * pass isRefresh true to restart from 0.
     */
    private var page = 0

    fun getChildDataList(parentId: Int? = null, isRefresh: Boolean = false) {
        // A refresh resets the counter so that the increment in the request block asks for page 1.
        if (isRefresh) {
            page = 0
        }
        request(
            {
                // Incremented inside the request block, so after a refresh the first call asks for
                // page 1 and the next non-refresh call asks for page 2.
                page++
                apiService.getChildCategoryList(parentId, page, 20)
            }, {
                // isEmpty and hasMore come from the returned list itself: 20 children gives
                // hasMore true, 5 gives false, and 0 gives isEmpty true.
                uiChildState.postValue(
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = it.isEmpty(),
                        hasMore = it.size >= 20,
                        listData = it
                    )
                )
            }, {
                // Same failure shape as the category list: unsuccessful, empty, and not marked
                // empty. The failed page is asked for again by the next load.
                page--
                uiChildState.postValue(
                    ListDataUiState(
                        isSuccess = false,
                        isRefresh = isRefresh,
                        isEmpty = false,
                        hasMore = false,
                        listData = arrayListOf()
                    )
                )
            }
        )
    }
}
