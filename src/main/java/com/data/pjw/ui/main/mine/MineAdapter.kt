/*
 * Binds MineBean rows into mine_item views, showing title and value text and, when imgId is not
 * -1, an image with a bold title.
 */
package com.data.pjw.ui.main.mine

import com.data.pjw.R
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder
import com.data.pjw.view.CustomTextView

class MineAdapter : CommonBaseAdapter<MineBean>(R.layout.mine_item) {
    override fun convert(holder: CommonViewHolder, item: MineBean) {
        val titleTv = holder.getView<CustomTextView>(R.id.mine_item_item_title)
        holder.setText(R.id.mine_item_item_title, item.title)
            .setGone(R.id.mine_item_item_image, item.imgId == -1)
            .setText(R.id.mine_item_item_value, item.value)
        if (item.imgId != -1) {
            holder.setImageResource(R.id.mine_item_item_image, item.imgId)
            // Both branches set bold explicitly since recycled holders keep their previous style.
            titleTv.setBold(true)
        } else {
            titleTv.setBold(false)
        }
    }
}
