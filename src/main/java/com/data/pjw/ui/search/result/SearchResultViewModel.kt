package com.data.pjw.ui.search.result

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * describe： 搜索结果ViewModel
 */
class SearchResultViewModel(private val apiService: ApiService) : BaseViewModel() {

    // 商品列表数据
    val uiState = MutableLiveData<ListDataUiState<GetGoodsListResponseBean.ListBean>>()

    // 当前页数
    private var page = 0

    /**
     * describe 获取商品列表
     *  @param   isRefresh 是否刷新
     *  @param   keywords 搜索关键字
     * */
    fun getGoodsList(
        isRefresh: Boolean,
        keywords: String? = null
    ) {
        // The counter is reset to 0 and incremented before the call, so a refresh always asks for
        // page 1.
        if (isRefresh) {
            page = 0
        }
        request(
            {
                ++page
                apiService.getGoodsList(page, keywords = keywords)
            },
            {
                // A page of 20 or more items is taken to mean more pages may exist. For example,
                // 13 items ends paging.
                val listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size >= 20,
                    listData = it.list
                )
                uiState.postValue(listDataUiState)
            },
            {
                // On failure the list is reported empty with hasMore false, which stops further
                // load-more. The failed page is asked for again by the next load.
                page--
                val listDataUiState = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    isEmpty = true,
                    hasMore = false,
                    listData = arrayListOf<GetGoodsListResponseBean.ListBean>()
                )
                uiState.postValue(listDataUiState)
            }
        )
    }


}
