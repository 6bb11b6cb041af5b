/*
 * Node adapter whose item type depends only on each node's class.
 */
package com.data.pjw.ui.add_goods

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.data.pjw.data.response.CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem

/**
 * Category tree of the add-goods dialog: item type 1 for a category, 2 for one of its sons. The
 * TypeHeaderProvider of each type is added by AddGoodsFragment.
 */
class GoodsTypeAdapter : BaseNodeAdapter() {
    /**
     * Any node that is not a CategoryChoiceResponseBeanItem gets type 2, so providers for both
     * types must be registered.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return if (data[position] is CategoryChoiceResponseBeanItem) 1 else 2
    }
}
