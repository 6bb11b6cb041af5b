/*
 * Loads a paged order list through ApiService and publishes each result as LiveData, along with
 * the outcomes of cancel, delete and add-to-cart requests. The private page counter is shared
 * across loads: a refresh resets it, every list request pre-increments it, and a failed request
 * rolls it back. Cancel and delete assign their LiveData value directly, while the list and cart
 * results use postValue.
 */
package com.data.pjw.ui.mine_order

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetOrderDataResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineOrderViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Last page number requested; 0 means none yet, so the first request asks for page 1.
     */
    private var page = 0

    val uiState = MutableLiveData<ListDataUiState<GetOrderDataResponseBean.ListBean>>()
    /** The id of the order each answer cancelled or deleted; null when the request failed. */
    val cancelState = MutableLiveData<String?>()
    /**
     * Same id-or-null convention as cancelState, for deletions.
     */
    val deleteState = MutableLiveData<String?>()
    /**
     * True when an add-to-cart request succeeded, false when it failed.
     */
    val saveCartState = MutableLiveData<Boolean>()

    /**
     * A refresh resets page to 0, so the pre-increment asks for page 1; otherwise the next page
     * follows, e.g. after pages 1 and 2 a further call asks for page 3.
     */
    fun getOrderData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request(
            { apiService.getOrderData(++page, 20) },
            {
                // Marks success, refresh, an empty list, and more pages only when exactly 20 items
                // came back, so 13 items ends paging.
                val state = ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list
                )
                uiState.postValue(state)
            },
            {
                // On failure an empty list is posted, flagged as unsuccessful, empty and with no
                // further page. The failed page is asked for again by the next load.
                page--
                val dataUiState = ListDataUiState(
                    false,
                    isRefresh,
                    true,
                    false,
                    arrayListOf<GetOrderDataResponseBean.ListBean>()
                )
                uiState.postValue(dataUiState)
            }
        )
    }

    fun cancelOrder(orderId: String) {
        request(
            { apiService.cancelOrder(orderId) },
            {
                cancelState.value = orderId
            },
            {
                cancelState.value = null
            }
        )
    }

    fun deleteOrder(orderId: String) {
        request(
            { apiService.deleteOrder(orderId) },
            {
                deleteState.value = orderId
            },
            {
                deleteState.value = null
            }
        )
    }

    /**
     * count and cartId are passed on as given, null when omitted.
     */
    fun saveCartGoods(goodsId: String, count: Int? = null, cartId: String? = null) {
        request(
            { apiService.saveCartGoods(goodsId, count, cartId) },
            {
                saveCartState.postValue(true)
            },
            {
                saveCartState.postValue(false)
            }
        )
    }

    fun editOrder(orderId: String, addressId: String) {
        // The success handler is empty and no LiveData is updated.
        request({ apiService.editOrder(orderId, addressId) }, {})
    }

}
