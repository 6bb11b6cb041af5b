/*
 * Loads the page after params.key for a PageDataSource, pushing load state to the model's
 * LiveData, and on failure registers a retry that reruns this same load.
 */
package com.elsaro.baselib.base.viewmodel

import androidx.paging.PageKeyedDataSource
import com.elsaro.baselib.remote.ExceptionHandle

suspend fun <E> BaseLPagingModel.PageDataSource.loadAfter(
    params: PageKeyedDataSource.LoadParams<Int>,
    callback: PageKeyedDataSource.LoadCallback<Int, E>
) {
    val model = this@loadAfter.model
    try {
        //设置网络状态，初始化
        model.mStateLiveData.value = LoadState
        //请求成功
        val key = params.key
        val result = model.getDataList(key) as MutableList<E>
        //把数据刷新到界面
        callback.onResult(result, key + 1)
        //恢复状态
        model.mStateLiveData.value = SuccessState
        model.loadMoreState.postValue(false)
    } catch (e: Exception) {
        // 将状态改为错误
        model.mStateLiveData.value = ErrorState(ExceptionHandle.handleException(e))
        // This posts true on failure and false on success, so observers can tell a failed
        // load-more apart.
        model.loadMoreState.postValue(true)
        //设置重试观察数据刷新
        model.setLoadMoreRetry {
            //暴露一个重试动作给调用者
            model.retryLoadAfter(params, callback)
        }
    }
}
