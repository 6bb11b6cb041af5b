/*
 * Binds each MineAboutBean's title and value into one about row. The adapter's owner supplies the
 * items.
 */
package com.data.pjw.ui.mine_about

import com.data.pjw.R
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class MineAboutAdapter : CommonBaseAdapter<MineAboutBean>(R.layout.mine_about_item) {
    override fun convert(holder: CommonViewHolder, item: MineAboutBean) {
        holder.setText(R.id.about_item_title, item.title)
            .setText(R.id.about_item_value, item.value)
    }
}
