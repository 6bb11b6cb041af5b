/*
 * Feeds a paged result into a BaseQuickAdapter: a successful refresh replaces the list and ends
 * the pull-to-refresh, a successful page load appends, and hasMore decides the load-more footer
 * state.
 */
package com.data.pjw.ext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.pjw.R
import com.data.pjw.data.state.ListDataUiState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.ext.otherwise
import com.elsaro.baselib.ext.yes

/**
 * 加载列表数据
 */
fun <T> BaseQuickAdapter<T, *>.loadListData(
    data: ListDataUiState<T>,
    smartRefreshLayout: SmartRefreshLayout? = null
) {
    data.isSuccess.yes {
        if (data.isRefresh) {
            data.isEmpty.yes {
                setEmptyView(R.layout.view_empty)
            }
            setList(data.listData)
            smartRefreshLayout?.finishRefresh(true)
        } else {
            addData(data.listData)
        }
        data.hasMore.yes { loadMoreModule.loadMoreComplete() }
            .otherwise { loadMoreModule.loadMoreEnd() }
    }.otherwise {
        if (data.isRefresh) {
            smartRefreshLayout?.finishRefresh(false)
            setEmptyView(R.layout.view_empty)
            // On a failed refresh the list is emptied, so the empty view set just above is what
            // shows.
            setNewInstance(null)
        } else {
            // A failed page load keeps the rows already shown and only marks the footer as failed.
            loadMoreModule.loadMoreFail()
        }
    }
}
