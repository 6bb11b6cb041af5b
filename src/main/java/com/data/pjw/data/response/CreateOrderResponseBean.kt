package com.data.pjw.data.response

import com.google.gson.annotations.SerializedName

/**
 * 创建订单: `order_id` of the new order.
 */
data class CreateOrderResponseBean(
    @SerializedName("order_id")
    val orderId: String = ""
)
