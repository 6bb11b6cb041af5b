/*
 * Fetches page 1, posts whether it had any items, and hands it to the callback with no previous
 * key and 2 as the next key.
 */
package com.elsaro.baselib.base.viewmodel

import androidx.paging.PageKeyedDataSource

suspend fun <E> BaseLPagingModel.PageDataSource.loadInitial(
    callback: PageKeyedDataSource.LoadInitialCallback<Int, E>
) {
    val model = this.model
    //page 必须从 1 开始
    val result = model.getDataList(1) as MutableList<E>
    //是否还有更多数据，如果有下一页的话就显示加载更多
    model.mBoundaryData.postValue(result.isNotEmpty())
    //返回给UI
    callback.onResult(result, null, 2)
}
