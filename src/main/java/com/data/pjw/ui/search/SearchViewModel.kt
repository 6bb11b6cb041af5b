package com.data.pjw.ui.search

import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * 搜索页: the history is kept in SpSetting and the results by SearchResultViewModel.
 */
class SearchViewModel : BaseViewModel()
