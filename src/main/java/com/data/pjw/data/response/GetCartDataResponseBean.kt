/*
 * Holds a cart response as three nested levels (brand groups, each holding goods items) and lets
 * every level be written to and rebuilt from an Android Parcel. Gson annotations map snake_case
 * JSON keys onto the Kotlin fields. Each level writes its fields in a fixed order, and its parcel
 * constructor reads them back in that same order. A nested list is written as a count followed by
 * that many items, through the child's own writeToParcel and CREATOR. Checked flags travel as
 * ints.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCartDataResponseBean(
    val list: List<ListBean> = emptyList()
) : Parcelable {

    /**
     * Reads the count that writeToParcel wrote first, then rebuilds that many groups in turn; a
     * count of 0 yields an empty list.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<ListBean>().apply {
            repeat(parcel.readInt()) {
                add(ListBean.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come before the items, because the reader has no other way to know where
        // the list ends; for two groups the parcel holds 2, then the first group's fields, then
        // the second's.
        parcel.writeInt(list.size)
        list.forEach { item ->
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when rebuilding this type from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GetCartDataResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetCartDataResponseBean {
            return GetCartDataResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetCartDataResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * isChecked carries no SerializedName, so Gson matches it by its own name; it is a var so the
     * flag can change after parsing.
     */
    data class ListBean(
        val brand: String = "",
        @SerializedName("br_ticket") val brTicket: String = "",
        @SerializedName("br_image") val brImage: String = "",
        val num: String = "",
        @SerializedName("goods_arr") val goodsArr: MutableList<GoodsArr> = emptyList<GoodsArr>().toMutableList(),
        var isChecked: Boolean = false
    ) : Parcelable {

        /**
         * 每次需要添加或删除字段时，记得需要同步修改构造与结构实现
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            mutableListOf<GoodsArr>().apply {
                // Uses the same count-then-items layout as the outer list, read after the four
                // strings so it lines up with the write order.
                repeat(parcel.readInt()) {
                    add(GoodsArr.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readInt() != 0,

            ) {
        }

        /**
         * Order here must mirror the parcel constructor exactly: four strings, the goods count and
         * goods, then the checked flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(brand)
            parcel.writeString(brTicket)
            parcel.writeString(brImage)
            parcel.writeString(num)
            parcel.writeInt(goodsArr.size)
            goodsArr.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
            // Stored as 1 or 0; the constructor turns any nonzero value back into true.
            parcel.writeInt(if (isChecked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * count and isChecked are var, so they can be changed after parsing while the other fields
         * stay fixed.
         */
        data class GoodsArr(
            @SerializedName("cart_id") val cartId: String = "",
            var count: Int = 0,
            val time: String = "",
            @SerializedName("goods_id") val goodsId: String = "",
            val name: String = "",
            val specs: String = "",
            val price: String = "",
            val image: String = "",
            val ticket: String = "",
            @SerializedName("min_count") val minCount: String = "",
            var isChecked: Boolean = false
        ) : Parcelable {
            /**
             * Each readString result is asserted non-null with !!, so a null string at any of
             * these positions makes construction throw.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            /**
             * Writes cart id, count as an int, eight strings, then the flag; changing the order on
             * one side alone shifts every later read.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(cartId)
                parcel.writeInt(count)
                parcel.writeString(time)
                parcel.writeString(goodsId)
                parcel.writeString(name)
                parcel.writeString(specs)
                parcel.writeString(price)
                parcel.writeString(image)
                parcel.writeString(ticket)
                parcel.writeString(minCount)
                parcel.writeInt(if (isChecked) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<GoodsArr> {
                override fun createFromParcel(parcel: Parcel): GoodsArr {
                    return GoodsArr(parcel)
                }

                override fun newArray(size: Int): Array<GoodsArr?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
