package com.data.pjw.data.response

import com.google.gson.annotations.SerializedName

/**
 * 用户信息: `uid`, `nickname`, `icon`, `cart_count`.
 */
data class GetUserDataResponseBean(
    val uid: String = "",
    val nickname: String = "",
    val icon: String = "",
    @SerializedName("cart_count")
    val cartCount: Int = 0
)
