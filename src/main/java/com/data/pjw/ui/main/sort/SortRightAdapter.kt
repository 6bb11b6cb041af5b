/*
 * Binds each child category to one grid cell of sort_right_item. The item's name goes into the
 * text view, and its image value is loaded through GlideUtils into the image view using the
 * adapter's context.
 */
package com.data.pjw.ui.main.sort

import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.data.response.GetChildCategoryListResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class SortRightAdapter :
    CommonBaseAdapter<GetChildCategoryListResponseBean.GetChildCategoryListResponseBeanItem>(R.layout.sort_right_item) {
    override fun convert(
        holder: CommonViewHolder,
        item: GetChildCategoryListResponseBean.GetChildCategoryListResponseBeanItem
    ) {
        holder.setText(R.id.sort_right_tv, item.name)
        GlideUtils.loadImage(
            context,
            item.image,
            holder.getView<ImageView>(R.id.sort_right_iv)
        )
    }
}
