/*
 * Represents the news navigation response, whose JSON is a top-level array, by subclassing
 * ArrayList so that array can be decoded straight into GetNewsNavResponseBeanItem entries, each
 * holding a sort_id and a name.
 */
package com.data.ms.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GetNewsNavResponseBean : ArrayList<GetNewsNavResponseBean.GetNewsNavResponseBeanItem>() {
    data class GetNewsNavResponseBeanItem(
        @SerializedName("sort_id")
        val sortId: String = "",
        val name: String= ""
    ) : Parcelable {

        /**
         * Reads sortId then name, matching the order writeToParcel writes them; swapping either
         * side would exchange the two values.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(sortId)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GetNewsNavResponseBeanItem> {
            override fun createFromParcel(parcel: Parcel): GetNewsNavResponseBeanItem {
                return GetNewsNavResponseBeanItem(parcel)
            }

            override fun newArray(size: Int): Array<GetNewsNavResponseBeanItem?> {
                return arrayOfNulls(size)
            }
        }

    }
}
