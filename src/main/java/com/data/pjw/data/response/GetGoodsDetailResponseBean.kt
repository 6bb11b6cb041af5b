/*
 * Holds one goods detail record parsed by Gson, with snake_case JSON keys mapped to camelCase
 * properties through SerializedName, and lets it be passed between Android components as a
 * Parcelable. writeToParcel writes the seventeen properties in constructor order, and
 * Creator.createFromParcel reads them back positionally in that same order, so any added, removed
 * or reordered property must be changed in both places.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 商品详情
 */
data class GetGoodsDetailResponseBean(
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
    @SerializedName("min_count")
    val minCount: String = "",
    @SerializedName("sales_count")
    val salesCount: String = "",
    @SerializedName("brand_id")
    val brandId: String = "",
    val brand: String = "",
    @SerializedName("br_ticket")
    val brTicket: String = "",
    val desc: String = "",
    @SerializedName("cart_goods")
    var cartGoods: Int = 0,
    @SerializedName("br_image")
    val brImage: String = ""
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable machinery
         * requires when rebuilding the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GetGoodsDetailResponseBean> = Creator()
    }

    class Creator : Parcelable.Creator<GetGoodsDetailResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetGoodsDetailResponseBean {
            // Arguments are positional: fifteen strings, then one Int for cartGoods, then brImage,
            // matching the write order exactly; each !! throws if a null string is read.
            return GetGoodsDetailResponseBean(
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
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<GetGoodsDetailResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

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
        parcel.writeString(minCount)
        parcel.writeString(salesCount)
        parcel.writeString(brandId)
        parcel.writeString(brand)
        parcel.writeString(brTicket)
        parcel.writeString(desc)
        // cartGoods is the only Int, so it is written with writeInt and must be read with readInt
        // at this same position.
        parcel.writeInt(cartGoods)
        parcel.writeString(brImage)
    }
}
