/*
 * Base for single-layout list adapters with load-more. It creates CommonViewHolder, so convert in
 * subclasses receives that type.
 */
package com.data.pjw.view

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 通用单布局适配器，带加载更多
 */
abstract class CommonBaseAdapter<T>(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<T, CommonViewHolder>(layoutResId), LoadMoreModule {

    override fun createBaseViewHolder(view: View): CommonViewHolder = CommonViewHolder(view)
}
