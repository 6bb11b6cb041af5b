package com.data.pjw.ui.search.history

import com.data.pjw.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * 搜索历史: the history itself is read from SpSetting by the fragment.
 */
class SearchHistoryViewModel(private val apiService: ApiService) : BaseViewModel()
