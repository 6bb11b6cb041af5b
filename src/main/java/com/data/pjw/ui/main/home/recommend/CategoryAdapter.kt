/*
 * Binds each category entry to a label and an icon, then sizes the item to one fifth of the screen
 * width.
 */
package com.data.pjw.ui.main.home.recommend

import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.pjw.R
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

/**
 * <p>
 * Category adapter.
 */
class CategoryAdapter : CommonBaseAdapter<GetCategoryListResponseBean.ListBean>(R.layout.home_category_item) {
    override fun convert(holder: CommonViewHolder, item: GetCategoryListResponseBean.ListBean) {
        holder.setText(R.id.category_item_text, item.name)
        val icon = holder.getView<ImageView>(R.id.category_item_icon)
        // Only adapter position 0 ignores item.image and shows the bundled news image instead.
        if (holder.adapterPosition == 0) {
            icon.setImageResource(R.mipmap.news_report);
        } else {
            GlideUtils.loadImage(item.image, icon)
        }

        // 处理 LayoutParams类型
        val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // The cast above throws ClassCastException unless the list uses a
        // StaggeredGridLayoutManager. Integer division means a 1080px screen gives 216px per item.
        params.width = context.resources.displayMetrics.widthPixels / 5
        holder.itemView.layoutParams = params
    }
}
