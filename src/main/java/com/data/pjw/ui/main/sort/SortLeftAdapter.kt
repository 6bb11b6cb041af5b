/*
 * Adapter for the left category column. The caller sets position, and rows must be rebound for a
 * changed selection to show.
 */
package com.data.pjw.ui.main.sort

import androidx.core.content.ContextCompat
import com.data.pjw.R
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

/**
 * Top-level categories; the row at [position] is drawn as selected.
 */
class SortLeftAdapter(var position: Int) :
    CommonBaseAdapter<GetCategoryListResponseBean.ListBean>(R.layout.sort_left_item) {
    override fun convert(holder: CommonViewHolder, item: GetCategoryListResponseBean.ListBean) {
        // The selected row is matched by its adapter position, not by its item. It gets
        // theme-colour text, its marker line and a white background, and the other rows get grey
        // text on color_f5.
        val selected = holder.adapterPosition == position
        holder.setText(R.id.sort_left_tv, item.name)
            .setTextColor(
                R.id.sort_left_tv,
                ContextCompat.getColor(context, if (selected) R.color.theme_color else R.color.text_color_3)
            )
            .setGone(R.id.sort_left_line, !selected)
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(context, if (selected) R.color.white else R.color.color_f5)
        )
    }
}
