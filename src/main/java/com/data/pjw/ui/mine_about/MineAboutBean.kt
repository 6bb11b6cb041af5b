/*
 * Holds one title/value row as a Parcelable. The parcel constructor reads the two strings in the
 * same order that writeToParcel writes them, and CREATOR rebuilds instances from a parcel.
 */
package com.data.pjw.ui.mine_about

import android.os.Parcel
import android.os.Parcelable

data class MineAboutBean(val title: String = "", val value: String = "") :
    Parcelable {
    /**
     * The non-null assertions throw if either string read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MineAboutBean> {
        override fun createFromParcel(parcel: Parcel): MineAboutBean {
            return MineAboutBean(parcel)
        }

        override fun newArray(size: Int): Array<MineAboutBean?> {
            return arrayOfNulls(size)
        }
    }
}
