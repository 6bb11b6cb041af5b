package com.data.pjw.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 地址列表: `list` of addresses (`address_id`, `name`, `mobile`, `region`, `address`, `default` "1" for the default one).
 */
data class GetAddressDataResponseBean(
    val list: List<ListBean> = listOf()
) {

    /**
     * Passed through intents ("address_bean", "pay_address"), hence Parcelable.
     */
    @Parcelize
    data class ListBean(
        @SerializedName("address_id")
        val addressId: String = "",
        val name: String = "",
        val mobile: String = "",
        val region: String = "",
        val address: String = "",
        val default: String = ""
    ) : Parcelable
}
