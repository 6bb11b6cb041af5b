/*
 * Loads the news category list from ApiService and publishes it through newsNavState.
 */
package com.data.pjw.ui.art

import androidx.lifecycle.MutableLiveData
import com.data.ms.data.response.GetNewsNavResponseBean
import com.data.pjw.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * 动态viewModel
 * */
class ArtViewModel(private val apiService: ApiService) : BaseViewModel() {

    //资讯分类导航
    val newsNavState = MutableLiveData<GetNewsNavResponseBean>()

    fun getNewsNavData() {
        request({ apiService.getNewsNav() }, {
            // Prepends a 推荐 entry ahead of the fetched categories; a failed request posts nothing,
            // leaving newsNavState unchanged.
            it.add(0, GetNewsNavResponseBean.GetNewsNavResponseBeanItem("", "推荐"))
            newsNavState.postValue(it)
        }, {
        })
    }


}
