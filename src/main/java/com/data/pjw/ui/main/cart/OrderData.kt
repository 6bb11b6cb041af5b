/*
 * Holds an order summary (id, an optional list of OrderBean, total count and total price) and
 * moves it through a Parcel. writeToParcel writes the fields in a fixed order, and Creator reads
 * them back in that same order, so the two must change together.
 */
package com.data.pjw.ui.main.cart

import android.os.Parcel
import android.os.Parcelable

data class OrderData(
    var orderId: String? = null,
    var data: ArrayList<OrderBean>? = null,
    var count : Int, //总数量
    var money : String //总价
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        // presence flag, then size and each bean
        val list = data
        // A null list is written as a single 0 flag, and a non-null list as 1 followed by its
        // size, so the reader can tell a null list from an empty one.
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (bean in list) {
                bean.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(count)
        parcel.writeString(money)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OrderData> {
        override fun createFromParcel(parcel: Parcel): OrderData {
            val orderId = parcel.readString()
            val data: ArrayList<OrderBean>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                data = ArrayList(size)
                // The loop counts down from size. A size of 0 skips the loop and yields an empty
                // list, not null.
                while (size != 0) {
                    // Each bean is rebuilt from two consecutive strings, and a null string throws
                    // here.
                    data.add(OrderBean(parcel.readString()!!, parcel.readString()!!))
                    size--
                }
            } else {
                data = null
            }
            // Kotlin evaluates arguments left to right, so count is read before money, matching
            // the write order.
            return OrderData(
                orderId,
                data,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OrderData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderData> = Creator()
    }
}
