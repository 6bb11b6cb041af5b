/*
 * Binds one order row: the order number, a label and buttons chosen from its status code, the item
 * count and total, and a nested vertical list of the order's goods shown through
 * OrderChildAdapter.
 */
package com.data.pjw.ui.mine_order

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.pjw.R
import com.data.pjw.data.response.GetOrderDataResponseBean
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder

class MineOrderAdapter : CommonBaseAdapter<GetOrderDataResponseBean.ListBean>(R.layout.mine_order_item) {
    override fun convert(holder: CommonViewHolder, item: GetOrderDataResponseBean.ListBean) {
        // Status "5" and "6" both count as paid, "1" as cancelled, and "0" or any unknown code as
        // unpaid. So cancel shows only for "0", which also turns the delete button into edit, and
        // pay is hidden only for "1". For example, status "6" shows 已付款 and 再次购买.
        holder.setText(R.id.order_num, "订单号" + item.orderId)
            .setText(
                R.id.order_state, when (item.status) {
                    "0" -> "未支付"
                    "5" -> "支付成功"
                    "6" -> "支付成功"
                    "1" -> "取消订单"
                    else -> "未支付"
                }
            )
            .setText(R.id.order_count, "共" + item.num + "件商品")
            .setText(
                R.id.order_money, (if (item.status == "5" || item.status == "6") {
                    "已付款: ¥"
                } else {
                    "需付款: ¥"
                }) + item.totalFee
            )
            .setText(
                R.id.order_pay, if (item.status == "5" || item.status == "6") {
                    "再次购买"
                } else {
                    "立即支付"
                }
            )
            .setGone(R.id.order_cancel, item.status != "0")
            .setText(R.id.order_delete, if (item.status == "0") "修改订单" else "删除订单")
            .setGone(R.id.order_pay, item.status == "1")
        // Each time a row binds, it gets a new child adapter and layout manager, and the nested
        // list is marked fully loaded with its load-more end view hidden.
        val childAdapter = OrderChildAdapter()
        childAdapter.setList(item.orderGoods)
        childAdapter.loadMoreModule.loadMoreEnd(true)
        holder.getView<RecyclerView>(R.id.order_rv).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = childAdapter
        }
    }
}
