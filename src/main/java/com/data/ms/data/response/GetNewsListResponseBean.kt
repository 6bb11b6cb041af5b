/*
 * Holds one page of news results decoded from JSON: a list of ListBean entries plus a count
 * string, with both the page and each entry made Parcelable. Every constructor parameter has a
 * default, so keys missing from the JSON leave empty strings or empty lists. Each ListBean reports
 * an itemType from its cover image count, which a multi-type list adapter uses to pick a row
 * layout. Writing and reading a Parcel must visit fields in the same order: the outer bean writes
 * the item count, then each item inline, then count, and reads them back in that order.
 */
package com.data.ms.data.response

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class GetNewsListResponseBean(
    val list: List<ListBean> = emptyList(),
    val count: String = ""
) : Parcelable {
    data class ListBean(
        /**
         * 新闻id
         */
        @SerializedName("news_id")
        val newsId: String = "",
        /**
         * title
         */
        val title: String = "",
        /**
         * 封面
         */
        @SerializedName("cover_icon")
        val coverIcon: String = "",
        /**
         * time
         */
        val time: String = "",
        /**
         * source
         */
        val source: String = "",
        /**
         * author
         */
        val author: String = "",
        /**
         * ticket
         */
        val ticket: String = "",
        /**
         * 阅读
         */
        val hits: String = "",
        /**
         * 摘要
         */
        val summary: String = "",
        /**
         * status
         */
        val status: String = "",
        /**
         * brand_id
         */
        @SerializedName("brand_id")
        val brandId: String = "",
        /**
         * brand
         */
        val brand: String = "",
        /**
         * 时间格式化
         */
        @SerializedName("time_str")
        val timeStr: String = "",
        /**
         * detail
         */
        val detail: String = "",
        /**
         * article_id
         */
        @SerializedName("article_id")
        val articleId: String = "",
        /**
         * 封面图列表
         */
        @SerializedName("cover_icon_arr")
        val coverIconArr: List<String> = emptyList(),
    ) : Parcelable, MultiItemEntity {
        /**
         * 按封面图数量返回条目类型：1张为2，3张为3，其余为1
         */
        override val itemType: Int get() {
            // For example, two covers or none fall to else and give type 1, so only exactly one or
            // exactly three images get their own layouts.
            return when (coverIconArr.size) {
                1 -> 2
                3 -> 3
                else -> 1
            }
        }

        /**
         * Reads the fifteen strings in the exact order writeToParcel writes them, then the cover
         * list; reordering either side would shift every value into the wrong field.
         */
        constructor(parcel: Parcel) : this(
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
            parcel.createStringArrayList()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(newsId)
            parcel.writeString(title)
            parcel.writeString(coverIcon)
            parcel.writeString(time)
            parcel.writeString(source)
            parcel.writeString(author)
            parcel.writeString(ticket)
            parcel.writeString(hits)
            parcel.writeString(summary)
            parcel.writeString(status)
            parcel.writeString(brandId)
            parcel.writeString(brand)
            parcel.writeString(timeStr)
            parcel.writeString(detail)
            parcel.writeString(articleId)
            parcel.writeStringList(coverIconArr)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilds the list by reading the int written first and calling the ListBean Parcel
     * constructor that many times, because items were written inline with no Creator header; count
     * is read after the last item.
     */
    constructor(parcel: Parcel) : this(
        ArrayList<ListBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(ListBean(parcel))
            }
        },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (i in 0 until list.size) {
            // Each item writes straight into the same parcel with flags 0 and no per-item header,
            // which is why the reading constructor loops over ListBean(parcel) itself.
            list[i].writeToParcel(parcel, 0)
        }
        parcel.writeString(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNewsListResponseBean {
            return GetNewsListResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetNewsListResponseBean?> {
            return arrayOfNulls(size)
        }
    }

}
