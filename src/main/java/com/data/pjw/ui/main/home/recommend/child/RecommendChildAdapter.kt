/*
 * Binds each goods entry to a recommend_child_item row: a rounded-corner image loaded through
 * GlideUtils, the name, and the price prefixed with a yen sign.
 */
package com.data.pjw.ui.main.home.recommend.child

import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class RecommendChildAdapter :
    CommonBaseAdapter<GetGoodsListResponseBean.ListBean>(R.layout.recommend_child_item) {

    override fun convert(holder: CommonViewHolder, item: GetGoodsListResponseBean.ListBean) {
        // The trailing 6 is passed straight to loadCornerImage as its corner argument.
        GlideUtils.loadCornerImage(context, item.image, holder.getView<ImageView>(R.id.item_icon), 6)
        holder.setText(R.id.item_title, item.name)
            .setText(R.id.item_price, "\u00a5 ${item.price}")
    }
}
