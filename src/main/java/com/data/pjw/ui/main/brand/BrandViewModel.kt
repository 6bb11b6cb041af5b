/*
 * Loads the brand list through ApiService and publishes the result as a ListDataUiState on
 * uiState, which BrandFragment observes.
 */
package com.data.pjw.ui.main.brand

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.remote.AppException

class BrandViewModel(private val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<ListDataUiState<GetBrandListResponseBean.ListBean>>()

    fun getData() {
        // Asks for page 1 with size 100 in one call; hasMore is true only when a full page of 100
        // comes back.
        request({ apiService.getBrandList(1, 100) }, {
            // For example, 100 brands give isEmpty false and hasMore true, 40 brands give hasMore
            // false, and none give isEmpty true.
            val listDataUiState =
                ListDataUiState(
                    true,
                    true,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size >= 100,
                    listData = it.list
                )
            // postValue can be called from any thread and delivers the state on the main thread.
            uiState.postValue(listDataUiState)
        }, { e: AppException ->
            val listDataUiState =
                ListDataUiState(
                    false,
                    true,
                    listData = arrayListOf<GetBrandListResponseBean.ListBean>(),
                    errMessage = e.errorMsg
                )
            uiState.postValue(listDataUiState)
        })
    }
}
