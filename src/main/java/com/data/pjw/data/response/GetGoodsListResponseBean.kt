/*
 * Carries a goods list response whose snake_case JSON keys are mapped by Gson's SerializedName,
 * and lets it travel through an Android Parcel. The outer bean writes the item count, then each
 * item's ten strings, then the count field. createFromParcel reads them back in that exact order,
 * so any change to fields or their order must be made in both writer and reader.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetGoodsListResponseBean (
    val list : List<ListBean> = listOf(),
    val count : String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The size prefix tells the reader how many item records follow before the count
            // string.
            writeInt(list.size)
            list.forEach {
                // Each item appends its fields straight into the same parcel, with no per-item
                // length or marker.
                it.writeToParcel(this, 0)
            }
            // The count is written after every item, so it can only be read once all items have
            // been consumed.
            writeString(count)
        }
    }

    data class ListBean (
        @SerializedName("goods_id")
        val goodsId : String = "",
        val name : String = "",
        val sku : String = "",
        val specs: String = "",
        @SerializedName("unit_name")
        val unitName : String = "",
        val image : String = "",
        @SerializedName("market_price")
        val marketPrice : String = "",
        val price : String = "",
        val ticket : String = "",
        val brand : String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(goodsId)
                writeString(name)
                writeString(sku)
                writeString(specs)
                writeString(unitName)
                writeString(image)
                writeString(marketPrice)
                writeString(price)
                writeString(ticket)
                writeString(brand)
            }
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Fields are read in the same order writeToParcel wrote them
                with(parcel) {
                    return ListBean(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GetGoodsListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetGoodsListResponseBean {
            with(parcel) {
                return GetGoodsListResponseBean(
                    (1..readInt()).map {
                        ListBean.createFromParcel(this)
                    },
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<GetGoodsListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
