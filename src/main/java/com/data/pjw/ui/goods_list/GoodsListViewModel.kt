/*
 * Loads the admin goods list 20 items per page through ApiService and publishes each result,
 * success or failure, as a ListDataUiState in uiState, while deleteGoods reports a removed id
 * through deleteState.
 */
package com.data.pjw.ui.goods_list

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetAdmGoodsResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.remote.AppException

class GoodsListViewModel(private val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<ListDataUiState<GetAdmGoodsResponseBean.ListBean>>()
    /**
     * Number of the last page asked for; 0 means none yet, so the next request asks for page 1.
     */
    private var page = 0
    /** The goods id of each deleted goods, set once per answer. */
    val deleteState = MutableLiveData<String>()

    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request({
            // Pre-increment: after a refresh page is 0, so this sends 1, and each later
            // non-refresh call sends the next page.
            apiService.getAdmGoodsList(++page, 20)
        }, {
            val state = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size >= 20,
                listData = it.list
            )
            uiState.postValue(state)
        }, { _: AppException ->
            // The failed page is asked for again by the next load.
            page--
            val state = ListDataUiState<GetAdmGoodsResponseBean.ListBean>(
                isSuccess = false,
                isRefresh = isRefresh,
                isEmpty = true,
                hasMore = false,
                listData = arrayListOf()
            )
            uiState.postValue(state)
        })
    }

    fun deleteGoods(goodsId: String) {
        request({ apiService.deleteGoods(goodsId) }, {
            deleteState.value = goodsId
        })
    }
}
