package com.data.pjw.data.response

import com.google.gson.annotations.SerializedName

/**
 * 微信支付下单: `prepay_id`.
 */
data class OrderWxPayResponseBean(
    @SerializedName("prepay_id")
    val prepayId: String = ""
)
