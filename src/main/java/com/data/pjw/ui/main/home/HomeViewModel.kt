/*
 * Fetches categories from ApiService through the base request helper and posts the response list
 * to categoryState for HomeFragment. The third callback is empty.
 */
package com.data.pjw.ui.main.home

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class HomeViewModel(private val apiService: ApiService) : BaseViewModel() {

	val categoryState = MutableLiveData<List<GetCategoryListResponseBean.ListBean>>()

	fun getCategoryList() {
		request({ apiService.getCategoryList() }, {
			categoryState.postValue(it.list)
		},{

		})
	}
}
