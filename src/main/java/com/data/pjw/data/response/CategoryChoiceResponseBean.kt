/*
 * Models a JSON array of categories as a two-level tree for an expandable list, using Gson
 * field-name mappings. Each item is an expandable node that holds its sub-categories in son, and
 * each Son is a leaf with a checked flag. Both levels implement Parcelable by hand, so
 * writeToParcel and createFromParcel must walk the fields in the same order. That order is nine
 * strings, then the level's own extras, then an optional child node list. An item writes its sons
 * inline through Son's own writer and reads them back through Son.CREATOR.
 */
package com.data.pjw.data.response

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName

/**
 * Because the response is itself an ArrayList, it is directly the list of top-level categories.
 */
class CategoryChoiceResponseBean : ArrayList<CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem>(){
    /**
     * A top-level category. son holds the sub-categories from the JSON, while childNode is the
     * separate list the node tree uses, and nothing here fills one from the other.
     */
    data class CategoryChoiceResponseBeanItem(
        @SerializedName("category_id")
        val categoryId: String="",
        val name: String="",
        @SerializedName("parent_id")
        val parentId: String="",
        val rank: String="",
        val image: String="",
        val desc: String="",
        @SerializedName("is_show")
        val isShow: String="",
        @SerializedName("parent_name")
        val parentName: String="",
        @SerializedName("is_choice")
        val isChoice: String="",
        val son: List<Son> = mutableListOf(),
        override var childNode: MutableList<BaseNode>?
    ) : BaseExpandNode(),Parcelable {
        /**
         * Every item starts collapsed, including items rebuilt from a parcel, since
         * createFromParcel also goes through this constructor.
         */
        init {
            isExpanded = false
        }
        /**
         * A sub-category leaf. isChecked defaults to false and is written to a parcel as 1 or 0.
         */
        data class Son(
            @SerializedName("category_id")
            val categoryId: String="",
            val name: String="",
            @SerializedName("parent_id")
            val parentId: String="",
            val rank: String="",
            val image: String="",
            val desc: String="",
            @SerializedName("is_show")
            val isShow: String="",
            @SerializedName("parent_name")
            val parentName: String="",
            @SerializedName("is_choice")
            val isChoice: String="",
            var isChecked: Boolean=false,
            override val childNode: MutableList<BaseNode>?
        ) : BaseNode(),Parcelable {
            override fun describeContents() = 0

            /**
             * The field order here is the contract with createFromParcel below, so adding or
             * reordering a write without the matching read shifts every later value. A null string
             * is written as null but read back with !!, so it would throw on restore.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(categoryId)
                parcel.writeString(name)
                parcel.writeString(parentId)
                parcel.writeString(rank)
                parcel.writeString(image)
                parcel.writeString(desc)
                parcel.writeString(isShow)
                parcel.writeString(parentName)
                parcel.writeString(isChoice)
                parcel.writeInt(if (isChecked) 1 else 0)
                // Copying the property to a local lets the null check smart-cast it.
                val childNode = childNode
                if (childNode != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(childNode.size)
                    for (item in childNode) {
                        // writeValue only handles types Parcel knows, such as Parcelable, so every
                        // child node must be one of them.
                        parcel.writeValue(item)
                    }
                } else {
                    parcel.writeInt(0)
                }
            }

            companion object CREATOR : Parcelable.Creator<Son> {
                override fun createFromParcel(parcel: Parcel): Son {
                    // Reads in exactly the order writeToParcel wrote: nine strings, the checked
                    // int, then the optional child list.
                    return Son(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            run {
                                // a leading flag tells whether the child node list was written at all
                                if (parcel.readInt() != 0) {
                                    // The count comes next, so a size of 3 makes the loop read
                                    // three values, each cast back to BaseNode and loaded with
                                    // BaseNode's class loader.
                                    val childNodeSize = parcel.readInt()
                                    val items = mutableListOf<BaseNode>()
                                    for (i in 0 until childNodeSize) {
                                        items += (parcel.readValue(BaseNode::class.java.classLoader)
                                                as BaseNode)
                                    }
                                    items
                                } else {
                                    null
                                }
                            })
                }

                override fun newArray(size: Int): Array<Son?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        /**
         * Mirrors Son's layout but puts the son list between the strings and the child list. The
         * sons get only a count and no null flag, because son is never null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(categoryId)
            parcel.writeString(name)
            parcel.writeString(parentId)
            parcel.writeString(rank)
            parcel.writeString(image)
            parcel.writeString(desc)
            parcel.writeString(isShow)
            parcel.writeString(parentName)
            parcel.writeString(isChoice)
            // With two sons, the parcel holds 2 followed by two full Son records back to back.
            parcel.writeInt(son.size)
            for (item in son) {
                item.writeToParcel(parcel, 0)
            }
            // childNode is a var, so the local copy allows the smart cast and keeps the written
            // size and the loop on the same list.
            val childNode = childNode
            if (childNode != null) {
                parcel.writeInt(1)
                parcel.writeInt(childNode.size)
                for (item in childNode) {
                    parcel.writeValue(item)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<CategoryChoiceResponseBeanItem> {
            override fun createFromParcel(parcel: Parcel): CategoryChoiceResponseBeanItem {
                // Must read in the same order writeToParcel wrote. Each Son.CREATOR call consumes
                // exactly one Son record and leaves the parcel positioned at the next one.
                return CategoryChoiceResponseBeanItem(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        run {
                            val sonSize = parcel.readInt()
                            // The list is presized to the written count, and a count of zero
                            // yields an empty list rather than null.
                            val sons = ArrayList<Son>(sonSize)
                            for (i in 0 until sonSize) {
                                sons += Son.CREATOR.createFromParcel(parcel)
                            }
                            sons
                        },
                        run {
                            // a leading flag tells whether the child node list was written at all
                            if (parcel.readInt() != 0) {
                                // As in Son, the child list comes back as a fresh MutableList, or
                                // as null when the flag was 0.
                                val childNodeSize = parcel.readInt()
                                val items = mutableListOf<BaseNode>()
                                for (i in 0 until childNodeSize) {
                                    items += (parcel.readValue(BaseNode::class.java.classLoader)
                                            as BaseNode)
                                }
                                items
                            } else {
                                null
                            }
                        })
            }

            override fun newArray(size: Int): Array<CategoryChoiceResponseBeanItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
