/*
 * Holds an ApiService for the news detail screen and adds no members.
 */
package com.data.pjw.ui.news_detail

import com.data.pjw.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class NewsDetailViewModel(val apiService: ApiService) : BaseViewModel() {

}
