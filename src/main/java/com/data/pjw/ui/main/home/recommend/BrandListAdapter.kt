/*
 * Binds each brand entry by loading its image with corner value 6, then forces the item width so
 * four items share the screen width minus 46dp.
 */
package com.data.pjw.ui.main.home.recommend

import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.pjw.R
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.util.DensityUtils
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

/**
 * <p>
 * Brand list adapter.
 */
class BrandListAdapter : CommonBaseAdapter<GetBrandListResponseBean.ListBean>(R.layout.brand_list_item) {
    override fun convert(holder: CommonViewHolder, item: GetBrandListResponseBean.ListBean) {
        val iv = holder.getView<ImageView>(R.id.brand_iv)
        GlideUtils.loadCornerImage(context, item.image, iv, 6)

        // 处理 LayoutParams类型
        val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Integer division of (screen pixels minus 46dp in pixels) by 4: a 1080px screen at 3x
        // density gives (1080 - 138) / 4 = 235px.
        params.width = (context.resources.displayMetrics.widthPixels - DensityUtils.dip2px(context, 46f).toInt()) / 4
        holder.itemView.layoutParams = params
    }
}
