/*
 * Runs the pay screen's network calls through ApiService, each wrapped in the base class's request
 * helper with a call lambda and a success lambda. Each success lambda publishes its response into
 * one of the LiveData fields for observers; postValue lets this happen from a background thread.
 */
package com.data.pjw.ui.pay

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.CreateOrderResponseBean
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.data.response.GetPayMethodResponseBean
import com.data.pjw.data.response.OrderWxPayResponseBean
import com.data.pjw.ui.main.cart.OrderBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.GsonUtils

class PayViewModel (private val apiService: ApiService):BaseViewModel() {

    val uiState = MutableLiveData<GetAddressDataResponseBean>()
    val wxState = MutableLiveData<OrderWxPayResponseBean>()
    /**
     * Both queryOrder and saveCloseData post true here, so an observer cannot tell which call
     * finished.
     */
    val closeState = MutableLiveData<Boolean>()
    val payState = MutableLiveData<ArrayList<GetPayMethodResponseBean>>()
    val orderIdState = MutableLiveData<CreateOrderResponseBean>()

    fun getAddress(){
        request(
            {apiService.getAddressData(1,1)},
            {uiState.postValue(it)},
            {}
        )
    }

    fun orderWxPay(orderId:String){
        request(
            {apiService.orderWxPay(orderId)},
            {
               wxState.postValue(it)
            },
            {}
        )
    }

    fun queryOrder(orderId:String?){
        // A null orderId skips the request entirely, so closeState is not posted.
        orderId?.let {
            request(
                {apiService.queryOrder(it)},
                {
                    closeState.postValue(true)
                },
                {}
            )
        }
    }

    fun saveCloseData(orderId:String){
        request(
            {apiService.saveCloseData(orderId)},
            {closeState.postValue(true)},
            {}
        )
    }

    fun getPayMethod(){
        // This is the only call here that passes no third lambda to request.
        request(
            {apiService.getPayMethod()},
            {payState.postValue(it)}
        )
    }

    fun createOrder(goods:List<OrderBean>,totalFee:String,addressId:String){
        request(
            {apiService.createOrder(GsonUtils.beanToJson(goods),totalFee,addressId)},
            {orderIdState.postValue(it)},
            {}
        )
    }

}
