/*
 * Holds a goods listing response, made of a list of items plus a count string, and lets it pass
 * between Android components as a Parcelable. SerializedName maps the snake_case JSON keys that
 * Gson reads. The Parcel constructors read fields back strictly in the order writeToParcel wrote
 * them: list size, each item's fourteen strings, then count. Any added or reordered field must be
 * changed on both sides.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetAdmGoodsResponseBean(
    val list: List<ListBean> = emptyList(),
    val count: String = ""
) : Parcelable {
    /**
     * The first int read sets how many ListBean entries to rebuild through ListBean.CREATOR. The
     * !! throws if the string slot holds null, which never happens for a count written from this
     * non-null property.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!
    )

    data class ListBean(
        @SerializedName("goods_id")
        val goodsId: String = "",
        val name: String = "",
        val sku: String = "",
        val specs: String = "",
        @SerializedName("unit_name")
        val unitName: String = "",
        val image: String = "",
        @SerializedName("market_price")
        val marketPrice: String = "",
        val price: String = "",
        val ticket: String = "",
        val brand: String = "",
        @SerializedName("brand_id")
        val brandId: String = "",
        @SerializedName("min_count")
        val minCount: String = "",
        @SerializedName("sales_count")
        val salesCount: String = "",
        @SerializedName("br_ticket")
        val brTicket: String = ""
    ) : Parcelable {
        // The fourteen strings are read purely by position. Swapping two writes below would
        // silently swap those fields instead of failing.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(goodsId)
            parcel.writeString(name)
            parcel.writeString(sku)
            parcel.writeString(specs)
            parcel.writeString(unitName)
            parcel.writeString(image)
            parcel.writeString(marketPrice)
            parcel.writeString(price)
            parcel.writeString(ticket)
            parcel.writeString(brand)
            parcel.writeString(brandId)
            parcel.writeString(minCount)
            parcel.writeString(salesCount)
            parcel.writeString(brTicket)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Android looks up the name CREATOR to rebuild a ListBean from a Parcel.
        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size first, then each item without a null marker
        parcel.writeInt(list.size)
        // Items are written directly, with no class name or null marker, so the constructor must
        // read them back with ListBean.CREATOR rather than readParcelable.
        for (bean in list) {
            bean.writeToParcel(parcel, 0)
        }
        // Count comes after every item, so it can only be read once the whole list has been
        // consumed.
        parcel.writeString(count)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetAdmGoodsResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetAdmGoodsResponseBean {
            return GetAdmGoodsResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetAdmGoodsResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
