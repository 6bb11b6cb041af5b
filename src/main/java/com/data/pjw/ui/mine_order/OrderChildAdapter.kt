/*
 * Binds each goods item of an order into an order_child_item row, loading its image with rounded
 * corners and showing its name and price.
 */
package com.data.pjw.ui.mine_order

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.data.response.GetOrderDataResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class OrderChildAdapter :
    CommonBaseAdapter<GetOrderDataResponseBean.ListBean.OrderGood>(R.layout.order_child_item) {
    override fun convert(holder: CommonViewHolder, item: GetOrderDataResponseBean.ListBean.OrderGood) {
        val logoIv = holder.getView<ImageView>(R.id.order_logo)
        GlideUtils.loadCornerImage(context, item.image, logoIv, 5)
        // Price gets a yuan sign prefix, e.g. 12.5 shows as ¥12.5.
        holder.setText(R.id.order_title, item.name)
            .setText(R.id.order_money, "¥${item.price}")
    }
}
