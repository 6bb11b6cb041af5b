/*
 * Loads the signed-in user's profile into memData, posting null when no uid is stored or the
 * request fails, and copies the returned cart count into SpSetting.
 */
package com.data.pjw.ui.main.mine

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import com.data.pjw.data.response.GetUserDataResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineViewModel(private val apiService: ApiService) : BaseViewModel() {
    val memData = MutableLiveData<GetUserDataResponseBean>()
    fun getMemData() {
        // Skips the network call for guests.
        if (SpSetting.uid.isBlank()) {
            memData.postValue(null)
            return
        }
        request({ apiService.getUserMob() }, {
            memData.postValue(it)
            SpSetting.cartCount = it.cartCount
        }, { memData.postValue(null) })
    }
}
