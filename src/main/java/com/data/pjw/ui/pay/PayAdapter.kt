package com.data.pjw.ui.pay

import android.widget.CheckBox
import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.data.response.GetPayMethodResponseBean
import com.data.pjw.util.GlideUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

/**
 * selectedPosition is the index of the selected method; only that row shows checked, and the
 * default 0 selects the first.
 */
class PayAdapter(var selectedPosition: Int = 0) :
    CommonBaseAdapter<GetPayMethodResponseBean>(R.layout.pay_item) {

    override fun convert(holder: CommonViewHolder, item: GetPayMethodResponseBean) {
        holder.setText(R.id.pay_name, item.name)
        GlideUtils.loadCornerImage(context, item.icon, holder.getView<ImageView>(R.id.pay_icon), 5)
        holder.getView<CheckBox>(R.id.pay_check).isChecked = holder.adapterPosition == selectedPosition
    }
}
