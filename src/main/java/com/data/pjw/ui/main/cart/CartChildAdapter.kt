/*
 * Binds one goods row in a store's nested cart list: name, specs, price, a rounded image, the
 * checkbox state from the bean, and a NumberAddSubView set up with the goods' minimum and current
 * count. An add or sub tap writes the new value into the bean. It then sends the row's current
 * position to the single registered listener, and CartAdapter adds the store position to it.
 */
package com.data.pjw.ui.main.cart

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.data.response.GetCartDataResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder
import com.data.pjw.view.NumberAddSubView

class CartChildAdapter : CommonBaseAdapter<GetCartDataResponseBean.ListBean.GoodsArr>(R.layout.cart_child_item) {

    private var onNumberClickListener: OnNumberClickListener? = null
    fun setNumberClickListener(onNumberClickListener: OnNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener
    }

    override fun convert(holder: CommonViewHolder, item: GetCartDataResponseBean.ListBean.GoodsArr) {
        holder.setText(R.id.cart_goods_name, item.name)
            .setText(R.id.cart_goods_tag, item.specs)
            .setText(R.id.cart_goods_money, item.price)

        val numberView = holder.getView(R.id.number_view) as NumberAddSubView
        // The stepper's lower bound comes from minCount, converted to Int, and is set before the
        // stored count is loaded.
        numberView.minValue = item.minCount.toInt()
        numberView.setValueData(item.count)
        // A new listener is attached on every bind and replaces the one from the recycled row's
        // previous item, so taps always update the bean being shown.
        numberView.setOnButtonClickListener(object : NumberAddSubView.OnButtonClickListener {
            override fun onButtonAddClick(view: View?, value: Int) {
                // The bean count is updated only when a listener is set, and before the
                // callback, so the totals it recomputes see the new item.count.
                if (onNumberClickListener != null) {
                    item.count = value
                    onNumberClickListener!!.onButtonAddClick(holder.adapterPosition)
                }
            }

            override fun onButtonSubClick(view: View?, value: Int) {
                if (onNumberClickListener != null) {
                    item.count = value
                    onNumberClickListener!!.onButtonSubClick(holder.adapterPosition)
                }
            }
        })

        val logoIv = holder.getView(R.id.cart_goods_icon) as ImageView
        GlideUtils.loadCornerImage(context,item.image,logoIv,6)

        // The checkbox is only displayed here. Toggling is handled by CartAdapter's child-click
        // handler, which flips the bean and rebinds this row.
        val checkTwo = holder.getView(R.id.cart_check_two) as CheckBox
        checkTwo.isChecked = item.isChecked
    }

    /**
     * These positions belong to this adapter's list alone, and CartAdapter pairs them with the
     * store's position.
     */
    interface OnNumberClickListener{
        fun onButtonAddClick(position: Int)
        fun onButtonSubClick(position: Int)
    }
}
