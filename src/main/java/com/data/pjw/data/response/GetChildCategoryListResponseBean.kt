/*
 * Holds a child category list response as an ArrayList of items, each with six string fields that
 * can be written to and read from an Android Parcel. The list class adds no members of its own;
 * only each item implements Parcelable.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GetChildCategoryListResponseBean : ArrayList<GetChildCategoryListResponseBean.GetChildCategoryListResponseBeanItem>(){
    data class GetChildCategoryListResponseBeanItem(
        @SerializedName("category_id") val categoryId: String = "",
        val name: String = "",
        @SerializedName("parent_id") val parentId: String = "",
        val rank: String = "",
        val image: String = "",
        val ticket: String = ""
    ): Parcelable {

        /**
         * The six strings are written in constructor order, and createFromParcel reads them back
         * by position, so both sides must keep the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(categoryId)
            parcel.writeString(name)
            parcel.writeString(parentId)
            parcel.writeString(rank)
            parcel.writeString(image)
            parcel.writeString(ticket)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<GetChildCategoryListResponseBeanItem> {
            override fun createFromParcel(parcel: Parcel): GetChildCategoryListResponseBeanItem {
                // Each readString is forced non-null with !!, so a null string in the parcel
                // throws NullPointerException instead of giving an empty field.
                return GetChildCategoryListResponseBeanItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GetChildCategoryListResponseBeanItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GetChildCategoryListResponseBeanItem> = Creator()
        }
    }
}
