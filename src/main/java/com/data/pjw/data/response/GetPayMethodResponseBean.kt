/*
 * Carries a payment option's name and icon and passes them through an Android Parcel as two
 * strings, name first.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable

class GetPayMethodResponseBean(
    val name: String = "",
    val icon: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetPayMethodResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetPayMethodResponseBean {
            // Arguments are read left to right, so the first readString becomes name and the
            // second icon, matching the write order.
            return GetPayMethodResponseBean(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GetPayMethodResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPayMethodResponseBean> = Creator()
    }
}
