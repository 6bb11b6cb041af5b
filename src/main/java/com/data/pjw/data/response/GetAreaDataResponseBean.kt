/*
 * Models a region tree read from JSON with Gson. Each area carries its own code, its parent's code
 * and a string visibility flag, and lists its child areas under son.
 */
package com.data.pjw.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetAreaDataResponseBean(
    @SerializedName("area_name")
    val areaName: String = "",
    @SerializedName("area_code")
    val areaCode: String = "",
    @SerializedName("parent_code")
    val parentCode: String = "",
    @SerializedName("is_show")
    val isShow: String = "",
    val son: List<Son> = listOf()
) : Parcelable {

    /**
     * Son repeats the top-level fields and nests its own type through son, so children can go to
     * any depth. Every field defaults to an empty string or list.
     */
    @Parcelize
    data class Son(
        @SerializedName("area_name")
        val areaName: String = "",
        @SerializedName("area_code")
        val areaCode: String = "",
        @SerializedName("parent_code")
        val parentCode: String = "",
        @SerializedName("is_show")
        val isShow: String = "",
        val son: List<Son> = listOf()
    ): Parcelable
}
