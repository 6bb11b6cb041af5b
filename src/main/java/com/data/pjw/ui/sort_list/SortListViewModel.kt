/*
 * Keeps a category's goods list paged and filtered, and loads the brands for its filter.
 * getGoodsList stores the last sort code and tickets. A refresh therefore starts a new query at
 * page 1, and each load-more asks for the next page of that same query. Results and failures both
 * reach observers as ListDataUiState, through uiState and brandState.
 */
package com.data.pjw.ui.sort_list

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * describe： 分类列表ViewModel
 */
class SortListViewModel(private val apiService: ApiService) : BaseViewModel() {

    // 商品列表数据
    val uiState = MutableLiveData<ListDataUiState<GetGoodsListResponseBean.ListBean>>()

    // 品牌筛选数据
    val brandState = MutableLiveData<ListDataUiState<GetBrandListResponseBean.ListBean>>()

    /**
     * Last page asked for. It is 0 when none has been asked for yet, because the request block
     * raises it before calling.
     */
    private var page = 0

    // The last sort code and tickets, reused by load-more, which passes only the paging flag.
    private var sort: String? = null
    private var brTicket: String? = null
    private var caTicket: String? = null

    /**
     * A refresh asks for page 1 with the given sort code and tickets; a load-more asks for the
     * next page with the ones used last.
     */
    fun getGoodsList(
        isRefresh: Boolean,
        sort: String? = this.sort,
        brTicket: String? = this.brTicket,
        caTicket: String? = this.caTicket
    ) {
        // Default arguments are read before this body runs. A load-more therefore keeps the stored
        // filters, while a refresh also resets the page count.
        if (isRefresh) {
            page = 0
        }
        this.sort = sort
        this.brTicket = brTicket
        this.caTicket = caTicket
        request(
            {
                // The page is raised inside the request block, so the first call after a refresh
                // asks for page 1. For example, after pages 1 and 2 have loaded, a load-more asks
                // for page 3.
                ++page
                apiService.getGoodsList(page, 20, brTicket, caTicket, sort)
            },
            {
                // Pages hold 20 items. A full page of 20 means more may follow, while 19 or fewer
                // ends the paging.
                uiState.postValue(
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = it.list.isEmpty(),
                        hasMore = it.list.size >= 20,
                        listData = it.list
                    )
                )
            },
            {
                // The failed page is asked for again by the next load.
                page--
                uiState.postValue(
                    ListDataUiState(
                        isSuccess = false,
                        isRefresh = isRefresh,
                        isEmpty = true,
                        hasMore = false,
                        listData = arrayListOf<GetGoodsListResponseBean.ListBean>()
                    )
                )
            }
        )
    }

    /**
     * Brands for the filter popup, all in one page.
     */
    fun getData() {
        // One request for up to 100 brands. hasMore is always false, so brands are never paged.
        request(
            { apiService.getBrandList(1, 100) },
            {
                brandState.postValue(
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = true,
                        isEmpty = it.list.isEmpty(),
                        hasMore = false,
                        listData = it.list
                    )
                )
            },
            {
                brandState.postValue(
                    ListDataUiState(
                        isSuccess = false,
                        isRefresh = true,
                        isEmpty = true,
                        hasMore = false,
                        listData = arrayListOf<GetBrandListResponseBean.ListBean>()
                    )
                )
            }
        )
    }
}
