package com.data.pjw.view

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 通用ViewHolder
 */
class CommonViewHolder(view: View) : BaseViewHolder(view)
