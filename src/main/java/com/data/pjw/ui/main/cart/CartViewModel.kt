/*
 * Wraps the cart calls of ApiService for the cart screen. Each call goes through request with a
 * success lambda, which publishes its result in one of four LiveData fields the UI observes. A
 * load posts the whole cart as one refresh. A delete posts the removed cart IDs or items, and a
 * clear posts true. Saves and count changes publish nothing.
 */
package com.data.pjw.ui.main.cart

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import com.data.pjw.data.response.GetCartDataResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class CartViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * The whole cart comes in one call, so every post has isRefresh true and hasMore false.
     */
    val uiState: MutableLiveData<ListDataUiState<GetCartDataResponseBean.ListBean>> = MutableLiveData()
    /**
     * Holds the cartId of the single item whose delete succeeded.
     */
    val delState: MutableLiveData<String> = MutableLiveData()
    val clearState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the deleted items when the batch delete succeeds.
     */
    val batchState: MutableLiveData<List<GetCartDataResponseBean.ListBean.GoodsArr>> = MutableLiveData()

    /**
     * 获取购物车列表
     */
    fun getCartData() {
        request(
            { apiService.getCartData() },
            {
                // Inside apply, list is the response's list field.
                it.apply {
                    uiState.postValue(
                        ListDataUiState(
                            isSuccess = true,
                            isRefresh = true,
                            isEmpty = list.isEmpty(),
                            hasMore = false,
                            listData = list
                        )
                    )
                }
            },
            {
                // A failed load is posted as empty, with no listData.
                uiState.postValue(
                    ListDataUiState(
                        isSuccess = false,
                        isRefresh = true,
                        isEmpty = true,
                        hasMore = false
                    )
                )
            }
        )
    }

    /**
     * 新增/修改购物车商品
     */
    fun saveCartGoods(goodsId: String, count: Int? = null, cartId: String? = null) {
        request(
            {
                // The optional count and cartId are passed on even when null.
                apiService.saveCartGoods(goodsId, count, cartId)
            },
            {},
            {}
        )
    }

    /**
     * 修改购物车数量
     */
    fun setCartCount(cartId: String, operate: String) {
        request(
            {
                // ApiService takes operate before cartId, the reverse of this method's parameter
                // order.
                apiService.setCartCount(operate, cartId)
            },
            {}
        )
    }

    /**
     * 删除购物车商品
     */
    fun deleteCartGoods(goods: GetCartDataResponseBean.ListBean.GoodsArr) {
        request(
            {
                // A single delete leaves SpSetting.cartCount as it is; only the batch delete
                // lowers it.
                apiService.deleteCartGoods(goods.cartId)
            },
            { delState.postValue(goods.cartId) }
        )
    }

    /**
     * 批量删除购物车商品
     */
    fun batchDeleteCartGoods(goodsList: List<GetCartDataResponseBean.ListBean.GoodsArr>) {

        val stringBuilder: StringBuilder = StringBuilder()

        // An empty list returns before any request, so batchState is not posted.
        if (goodsList.isEmpty()) return
        else {
            // Joins the cart IDs with "|", so IDs a, b, c give "a|b|c" after the last separator is
            // removed.
            goodsList.forEach {
                stringBuilder.append(it.cartId)
                stringBuilder.append("|")
            }
            // The list is not empty here, so the builder ends with a separator and length - 1
            // points at it.
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
            request(
                {
                    apiService.batchDeleteCartGoods(stringBuilder.toString())
                },
                {
                    batchState.postValue(goodsList)
                    // Lowers the stored count by the number of items sent, so 5 minus 2 deleted
                    // gives 3.
                    SpSetting.cartCount -= goodsList.size
                },
                {
                    // On failure nothing was deleted: an empty list is posted, so every row stays.
                    batchState.postValue(emptyList())
                }
            )
        }
    }

    /**
     * 清空购物车
     */
    fun clearCartGoods() {
        request(
            { apiService.clearCartGoods() },
            { clearState.postValue(true) }
        )
    }

}
