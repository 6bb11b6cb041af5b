package com.data.pjw.ui.add_goods

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class GoodsIconAdapter : CommonBaseAdapter<String>(R.layout.goods_icon_item) {

    /**
     * Shows the add placeholder for a blank item, otherwise loads the image
     *
     * @param holder Container for the entire view
     * @param item Data source
     */
    override fun convert(holder: CommonViewHolder, item: String) {
        val goodsIcon = holder.getView<ImageView>(R.id.goods_icon_iv)
        // A blank item is the add slot: it shows the add image and hides the clear button, so the
        // slot cannot be removed.
        if (item.isBlank()) {
            goodsIcon.setImageResource(R.mipmap.goods_add)
            holder.setGone(R.id.goods_icon_clear, true)
        } else {
            GlideUtils.loadCornerImage(context, item, goodsIcon, 0)
            holder.setGone(R.id.goods_icon_clear, false)
        }
    }
}
