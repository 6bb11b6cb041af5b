/*
 * Wraps two ApiService calls for the goods detail screen and exposes their results as LiveData.
 * getDetail posts the fetched detail bean to uiState, and saveCartGoods posts true or false to
 * saveCartState depending on which handler request runs.
 */
package com.data.pjw.ui.goods_detail

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetGoodsDetailResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/** 商品界面 */
class GoodsDetailViewModel(private val apiService: ApiService) : BaseViewModel() {
    val uiState = MutableLiveData<GetGoodsDetailResponseBean>()
    val saveCartState = MutableLiveData<Boolean>()

    fun getDetail(ticket: String) {
        request(
            { apiService.getGoodsDetail(ticket) },
            { uiState.postValue(it) }, {})
    }

    /**
     * count and cartId default to null and are passed to saveCartGoods unchanged.
     */
    fun saveCartGoods(goodsId: String, count: Int? = null, cartId: String? = null) {
        request(
            { apiService.saveCartGoods(goodsId, count, cartId) },
            { saveCartState.postValue(true) }, { saveCartState.postValue(false) })
    }
}
