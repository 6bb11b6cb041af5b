package com.data.pjw.ui.mine_address

import androidx.lifecycle.MutableLiveData

import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * 地址的ViewModel
 */
class
MineAddressViewModel(private val apiService: ApiService) : BaseViewModel() {

    var page=0

    val uiState = MutableLiveData<ListDataUiState<GetAddressDataResponseBean.ListBean>>()

    fun getAddress(isRefresh:Boolean){
        // Reset to 0 so that the increment inside the request makes a refresh ask for page 1.
        if (isRefresh)page=0
        request({
            page+=1
            apiService.getAddressData(page,40)
        },{
            // A full page of 40 means more may follow. A shorter page ends paging, so 40 has to
            // match the page size sent above.
            val state=ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size>=40,
                listData = it.list
            )
            uiState.postValue(state)
        },{
            // On failure an empty list is posted, so observers get a result instead of waiting.
            // The failed page is asked for again by the next load.
            page-=1
            val listState=ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                isEmpty = true,
                hasMore = false,
                listData = arrayListOf<GetAddressDataResponseBean.ListBean>()
            )
            uiState.postValue(listState)
        })
    }
}
