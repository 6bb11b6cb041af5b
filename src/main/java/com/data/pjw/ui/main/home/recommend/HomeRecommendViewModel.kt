/*
 * Fetches the home recommend banner, category list and brand list through the injected ApiService
 * and publishes each result on its own LiveData. Each getter hands the base request helper a call,
 * a success block that posts the result and an empty error block, so a failed call leaves that
 * LiveData at its last value. The three calls are independent and can run in any order.
 */
package com.data.pjw.ui.main.home.recommend

import androidx.lifecycle.MutableLiveData

import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetBannerDataResponseBean
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class HomeRecommendViewModel(private val apiService: ApiService) : BaseViewModel() {

    val categoryState = MutableLiveData<ArrayList<GetCategoryListResponseBean.ListBean>>()
    val brandState = MutableLiveData<List<GetBrandListResponseBean.ListBean>>()
    val bannerState = MutableLiveData<GetBannerDataResponseBean>()

    fun getBannerData() {
        request(
            { apiService.getBannerData() },
            { response ->
                bannerState.postValue(response)
            }, { error ->

            }
        )
    }

    /**
     * Only the response's list is posted here, not the whole response as the banner call does.
     */
    fun getCategoryList() {
        request(
            { apiService.getCategoryList() },
            { response ->
                categoryState.postValue(response.list)
            }, { error ->

            }
        )
    }

    fun getBrandList() {
        // The brand call always sends the same arguments, so repeated calls fetch the same result
        // and never page further.
        request(
            { apiService.getBrandList(1, 8, 1) },
            { response ->
                brandState.postValue(response.list)
            }, { error ->

            }
        )
    }

}
