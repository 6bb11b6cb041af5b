/*
 * Base for multi-layout list adapters with load-more. It creates CommonViewHolder, so every item
 * type binds through that holder type.
 */
package com.data.pjw.view

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 通用多布局适配器，带加载更多；子类在构造中用 addItemType 注册各类型的布局
 */
abstract class CommonMultiItemAdapter<T : MultiItemEntity> :
    BaseMultiItemQuickAdapter<T, CommonViewHolder>(), LoadMoreModule {

    override fun createBaseViewHolder(view: View): CommonViewHolder = CommonViewHolder(view)
}
