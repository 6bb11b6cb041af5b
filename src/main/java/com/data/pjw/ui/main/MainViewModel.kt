/*
 * Reloads the stored profile and cart count only when SpSetting.uid is not blank, then posts true
 * to memState so MainActivity redraws its cart badge; a blank uid skips the request and posts
 * nothing.
 */
package com.data.pjw.ui.main

import androidx.lifecycle.MutableLiveData

import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MainViewModel(private val apiService: ApiService) : BaseViewModel() {


    val memState = MutableLiveData<Boolean>()
    fun getMemData() {
        if (SpSetting.uid.isNotBlank()){
            request(
                {apiService.getUserMob()},
                {
                    SpSetting.name = it.nickname
                    SpSetting.icon = it.icon
                    SpSetting.cartCount = it.cartCount
                    memState.postValue(true)
                },
                {}
            )
        }
    }
}
