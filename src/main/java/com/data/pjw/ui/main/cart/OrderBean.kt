/*
 * Parcelable goods ID and quantity pair, read by Gson from snake_case keys; both default to empty
 * strings.
 */
package com.data.pjw.ui.main.cart

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderBean(
    @SerializedName("goods_id")
    val goodsId: String = "",//商品ID
    @SerializedName("goods_num")
    val goodsNum: String = "",//数量
) : Parcelable
