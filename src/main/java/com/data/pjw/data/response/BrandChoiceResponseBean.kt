/*
 * Holds one brand entry that Gson fills from JSON and that Android can pass between components as
 * a Parcelable, written by writeToParcel and rebuilt by Creator.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BrandChoiceResponseBean(
    @SerializedName("brand_id")
    val brandId: String = "",
    val brand: String = "",
    val image: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandId)
        parcel.writeString(brand)
        parcel.writeString(image)
    }

    class Creator : Parcelable.Creator<BrandChoiceResponseBean> {
        override fun createFromParcel(parcel: Parcel): BrandChoiceResponseBean {
            // Reads strings in the order writeToParcel writes them: brandId, brand, image;
            // reordering only one side would swap fields.
            return BrandChoiceResponseBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BrandChoiceResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandChoiceResponseBean> = Creator()
    }
}
