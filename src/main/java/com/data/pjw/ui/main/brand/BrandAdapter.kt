/*
 * Binds each brand item to a brand_item row, putting the brand name in the title view and loading
 * its image into the logo view through GlideUtils.
 */
package com.data.pjw.ui.main.brand

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class BrandAdapter : CommonBaseAdapter<GetBrandListResponseBean.ListBean>(R.layout.brand_item) {
    override fun convert(holder: CommonViewHolder, item: GetBrandListResponseBean.ListBean) {
        holder.setText(R.id.brand_title, item.brand)
        val imageView = holder.getView<ImageView>(R.id.brand_logo)
        GlideUtils.loadCornerImage(context, item.image, imageView, 2)
    }
}
