/*
 * Holds an order-list response decoded from JSON through its @SerializedName keys, and flattens it
 * into an Android Parcel and back. At each level, the code writes its own fields and then writes a
 * list as an int count followed by each element's writeToParcel output inline. Each Creator reads
 * that same sequence back through the nested CREATOR. Writer and reader orders must stay in
 * lockstep at every level.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetOrderDataResponseBean(
    val list: List<ListBean> = listOf(),
    val count: String = ""
) : Parcelable {

    /**
     * Wire order is list size, then every ListBean in full, then count. For two orders with one
     * good each: int 2, order one's six strings, int 1, that good's eleven strings, the same for
     * order two, then count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (bean in list) {
            // Elements go in with no type marker or length prefix, so the reader must call
            // ListBean's creator exactly size times to land on count.
            bean.writeToParcel(parcel, 0)
        }
        parcel.writeString(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetOrderDataResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetOrderDataResponseBean {
            // size counts down to zero, reading one ListBean per pass; a size of 0 reads nothing
            // and leaves an empty list.
            var size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            while (size != 0) {
                list.add(ListBean.CREATOR.createFromParcel(parcel))
                size--
            }
            // Every field is non-null, so a parcel from writeToParcel has a string here; a null
            // would make !! throw NullPointerException.
            val count = parcel.readString()!!
            return GetOrderDataResponseBean(list, count)
        }

        override fun newArray(size: Int): Array<GetOrderDataResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetOrderDataResponseBean> = Creator()
    }

    /**
     * One order; status is the only var, so it can be reassigned after construction while the
     * other fields stay fixed.
     */
    data class ListBean(
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("pay_time")
        val payTime: String  = "",
        @SerializedName("total_fee")
        val totalFee: String  = "",
        var status: String = "",
        val num: String = "",
        @SerializedName("create_time")
        val createTime: String = "",
        @SerializedName("order_goods")
        val orderGoods: List<OrderGood> = listOf()
    ) : Parcelable {

        /**
         * Six strings, then the goods count and each OrderGood inline; createFromParcel below
         * reads in exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(orderId)
            parcel.writeString(payTime)
            parcel.writeString(totalFee)
            parcel.writeString(status)
            parcel.writeString(num)
            parcel.writeString(createTime)
            parcel.writeInt(orderGoods.size)
            for (good in orderGoods) {
                good.writeToParcel(parcel, 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                val orderId = parcel.readString()!!
                val payTime = parcel.readString()!!
                val totalFee = parcel.readString()!!
                val status = parcel.readString()!!
                val num = parcel.readString()!!
                val createTime = parcel.readString()!!
                // Goods are rebuilt like the outer list: read the count, then read that many
                // OrderGood records.
                var size = parcel.readInt()
                val orderGoods = ArrayList<OrderGood>(size)
                while (size != 0) {
                    orderGoods.add(OrderGood.CREATOR.createFromParcel(parcel))
                    size--
                }
                return ListBean(orderId, payTime, totalFee, status, num, createTime, orderGoods)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = Creator()
        }

        /**
         * One line item of an order; all eleven fields are strings, even numeric-looking ones such
         * as price and goodsNum.
         */
        data class OrderGood(
            @SerializedName("order_id")
            val orderId: String = "",
            @SerializedName("goods_num")
            val goodsNum: String = "",
            @SerializedName("goods_id")
            val goodsId: String = "",
            val total: String = "",
            val name: String = "",
            val specs: String = "",
            val price: String = "",
            val image: String = "",
            val ticket: String = "",
            val brand: String = "",
            @SerializedName("br_ticket")
            val brTicket: String = ""
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(orderId)
                parcel.writeString(goodsNum)
                parcel.writeString(goodsId)
                parcel.writeString(total)
                parcel.writeString(name)
                parcel.writeString(specs)
                parcel.writeString(price)
                parcel.writeString(image)
                parcel.writeString(ticket)
                parcel.writeString(brand)
                parcel.writeString(brTicket)
            }

            override fun describeContents(): Int {
                return 0
            }

            class Creator : Parcelable.Creator<OrderGood> {
                override fun createFromParcel(parcel: Parcel): OrderGood {
                    // Kotlin evaluates arguments left to right, so each readString fills the
                    // parameter in the same position as its writeString above; reordering either
                    // side shifts every later field.
                    return OrderGood(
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
                }

                override fun newArray(size: Int): Array<OrderGood?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OrderGood> = Creator()
            }
        }
    }
}
