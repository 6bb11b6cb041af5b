/*
 * Holds a brand list response, a list of items plus a count string, and flattens it into an
 * Android Parcel and back. The outer writer and creator hand each item to ListBean's own writer
 * and creator. Reading works only because both sides use the same field order. ListBean also gives
 * its brand to its BaseIndexPinyinBean base as the target string.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable
import com.data.pjw.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.google.gson.annotations.SerializedName

data class GetBrandListResponseBean(
        val list: List<ListBean> = listOf(),
        val count: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size first, then each item written inline without a presence marker
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, 0)
        }
        // The count goes after all the items, so a reader must consume exactly size item records
        // before reading it.
        parcel.writeString(count)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetBrandListResponseBean> = object : Parcelable.Creator<GetBrandListResponseBean> {
            override fun createFromParcel(parcel: Parcel): GetBrandListResponseBean {
                var size = parcel.readInt()
                val list = ArrayList<ListBean>(size)
                // Counts down from the written size: a size of 3 reads three ListBean records,
                // then the count string.
                while (size != 0) {
                    list.add(ListBean.CREATOR.createFromParcel(parcel))
                    size--
                }
                // The !! holds because count is a non-null String when it is written.
                return GetBrandListResponseBean(list, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GetBrandListResponseBean?> {
                return arrayOfNulls(size)
            }
        }
    }


    data class ListBean(
            @SerializedName("ticket") val ticket: String = "",
            val brand: String = "",
            val image: String = ""
    ) : BaseIndexPinyinBean(), Parcelable {
        /**
         * Uses the brand name as the target string for the pinyin base class.
         */
        override fun getTarget(): String = brand
        override fun describeContents(): Int = 0
        /**
         * The ticket, brand, image order must match the order createFromParcel reads them in.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.ticket)
            dest.writeString(this.brand)
            dest.writeString(this.image)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = object : Parcelable.Creator<ListBean> {
                // Each !! holds because all three properties are non-null Strings when written.
                override fun createFromParcel(source: Parcel): ListBean {
                    return ListBean(
                            ticket = source.readString()!!,
                            brand = source.readString()!!,
                            image = source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ListBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
