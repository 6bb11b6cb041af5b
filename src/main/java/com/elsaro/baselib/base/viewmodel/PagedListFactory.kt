/*
 * Builds a new PageDataSource on each create() and records it in the model as its current source.
 */
package com.elsaro.baselib.base.viewmodel

import androidx.paging.DataSource

class PagedListFactory<T, E>(private val model: BaseLPagingModel) :
    DataSource.Factory<T, E>() {
    override fun create(): DataSource<T, E> {
        model.mDataSource = model.PageDataSource()
        return model.mDataSource as DataSource<T, E>
    }
}
