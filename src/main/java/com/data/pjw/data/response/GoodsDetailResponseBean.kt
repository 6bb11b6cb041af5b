/*
 * Gson model of one goods record. Every field is a var with a default, so a missing key keeps its
 * default and the form can overwrite fields in place.
 */
package com.data.pjw.data.response

import com.google.gson.annotations.SerializedName

/**
 * 商品详情(管理), also the form the add/edit goods screen fills in: `goods_id`, `name`, `specs`,
 * `unit_name`, `min_count`, `image` ("|"-joined), `desc`, `price`, `market_price`, `brand_id`,
 * `brand`, `category` (list of `category_id`, `name`).
 */
data class GoodsDetailResponseBean(
    @SerializedName("goods_id")
    var goodsId: String? = null,
    var name: String = "",
    var specs: String = "",
    @SerializedName("unit_name")
    var unitName: String = "",
    @SerializedName("min_count")
    var minCount: String = "",
    var image: String = "",
    var desc: String = "",
    var price: String = "",
    @SerializedName("market_price")
    var marketPrice: String = "",
    @SerializedName("brand_id")
    var brandId: String = "",
    var brand: String = "",
    var category: MutableList<Category> = mutableListOf()
) {
    /**
     * One entry of `category`. The list that holds these is mutable, so entries can be added or
     * removed without rebuilding the bean.
     */
    data class Category(
        @SerializedName("category_id")
        var categoryId: String = "",
        var name: String = ""
    )
}
