/*
 * Holds a category list response (a list of entries plus a count string) and writes it to or
 * rebuilds it from an Android Parcel. The outer writeToParcel writes the entry count, then each
 * ListBean inline through its own writeToParcel, then count. The outer Creator must read back in
 * that same order, using ListBean.CREATOR for each entry.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetCategoryListResponseBean(
    val list: ArrayList<ListBean> = arrayListOf(),
    val count: String = "",
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many entries to read; for example, two
        // entries give 2 followed by two groups of four strings.
        parcel.writeInt(list.size)
        list.forEach {
            // Entries are written inline with no type marker, so the reader has to call
            // ListBean.CREATOR directly.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetCategoryListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetCategoryListResponseBean {
            val length = parcel.readInt()
            val list = ArrayList<ListBean>(length)
            repeat(length) {
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            // count is read only after all entries, matching the write order; the !! throws if the
            // parcel held a null string.
            return GetCategoryListResponseBean(list, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GetCategoryListResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCategoryListResponseBean> = Creator()
    }

    data class ListBean(
        @SerializedName("category_id")
        val categoryId: String = "",
        val name: String = "",
        val image: String = "",
        val ticket: String = "",
    ) : Parcelable {

        /**
         * The four strings are written in constructor order, and Creator reads them back by
         * position, so any reordering here must be mirrored there.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(categoryId)
            parcel.writeString(name)
            parcel.writeString(image)
            parcel.writeString(ticket)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = Creator()
        }
    }
}
