/*
 * Handles phone login. getPhoneCode asks the API for a code and posts true or false to
 * verifyCodeState. phoneLogin sends phone and code, stores the returned uid, nickname and icon in
 * SpSetting, then chains into getUserData, which reloads the profile and cart count. loginState
 * turns true only after both requests' result blocks have run.
 */
package com.data.pjw.ui.login

import androidx.lifecycle.MutableLiveData

import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class PhoneLoginViewModel(private val apiService: ApiService) : BaseViewModel() {

    var verifyCodeState = MutableLiveData<Boolean>()
    var loginState = MutableLiveData<Boolean>()
    fun getPhoneCode(phone:String){
        request(
            {apiService.sendCode(phone)},
            {verifyCodeState.postValue(true)},
            {verifyCodeState.postValue(false)}
        )
    }

    fun phoneLogin(phone:String,code:String){
        request(
            {apiService.mobileLogin(phone, code)},
            {
                SpSetting.uid = it.uid
                SpSetting.name = it.nickname
                SpSetting.icon = it.icon
                // loginState is not set here; the login counts as finished only once getUserData
                // posts true.
                getUserData()
            },
            {loginState.postValue(false)},
            true
        )
    }

    private fun getUserData() {
        request(
            {apiService.getUserMob()},
            {
                SpSetting.name = it.nickname
                SpSetting.icon = it.icon
                SpSetting.uid = it.uid
                SpSetting.cartCount = it.cartCount
                loginState.postValue(true)
            },
            {loginState.postValue(false)},
            true
        )
    }

}
