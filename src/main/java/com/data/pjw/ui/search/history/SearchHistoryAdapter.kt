/*
 * Binds each search word in the list to the single text view of a search_history_item cell.
 */
package com.data.pjw.ui.search.history

import com.data.pjw.R
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

/**
 * 热门搜索: one word a cell.
 */
class SearchHistoryAdapter : CommonBaseAdapter<String>(R.layout.search_history_item) {
    override fun convert(holder: CommonViewHolder, item: String) {
        holder.setText(R.id.search_history_tv, item)
    }
}
