package com.data.pjw.data.state

/**
 * 列表数据状态
 */
data class ListDataUiState<T>(
    //是否请求成功
    val isSuccess: Boolean,
    //是否为刷新（第一页）
    val isRefresh: Boolean = false,
    //列表是否为空
    val isEmpty: Boolean = false,
    //是否还有更多
    val hasMore: Boolean = false,
    //列表数据
    val listData: List<T> = emptyList(),
    //失败信息
    val errMessage: String = ""
)
