/*
 * Declares the app's HTTP API as Retrofit suspend functions covering login, image upload, goods
 * management, catalogue browsing, news, addresses, the cart, orders and WeChat payment. Each
 * method is a POST that returns a BaseResponse wrapping a typed payload. The bodies are
 * form-urlencoded, except uploadImage, which sends multipart parts. Retrofit omits any @Field
 * argument that is null, so the nullable parameters defaulting to null are left out of the body
 * entirely. An empty string, as in getBannerData's key, is still sent.
 */
package com.data.pjw.data

import com.data.ms.data.response.GetNewsListResponseBean
import com.data.ms.data.response.GetNewsNavResponseBean
import com.data.pjw.data.response.BrandChoiceResponseBean
import com.data.pjw.data.response.CategoryChoiceResponseBean
import com.data.pjw.data.response.CreateOrderResponseBean
import com.data.pjw.data.response.EditOrderResponseBean
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.data.response.GetAdmGoodsResponseBean
import com.data.pjw.data.response.GetAreaDataResponseBean
import com.data.pjw.data.response.GetBannerDataResponseBean
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.data.response.GetCartDataResponseBean
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.data.pjw.data.response.GetChildCategoryListResponseBean
import com.data.pjw.data.response.GetGoodsDetailResponseBean
import com.data.pjw.data.response.GetGoodsListResponseBean
import com.data.pjw.data.response.GetOrderDataResponseBean
import com.data.pjw.data.response.GetPayMethodResponseBean
import com.data.pjw.data.response.GetUserDataResponseBean
import com.data.pjw.data.response.GoodsDetailResponseBean
import com.data.pjw.data.response.MobileLoginResponseBean
import com.data.pjw.data.response.OrderWxPayResponseBean
import com.data.pjw.data.response.SaveGoodsResponseBean
import com.elsaro.baselib.model.BaseResponse
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    //登录
    @FormUrlEncoded
    @POST("Login/mobileLogin")
    suspend fun mobileLogin(@Field("phone") phone: String,
                               @Field("code") code: String):BaseResponse<MobileLoginResponseBean>
    //验证码
    @FormUrlEncoded
    @POST("Login/sendCode")
    suspend fun sendCode(@Field("phone") phone: String):BaseResponse<String>

    //图片上传
    @Multipart
    @POST("Upload/uploadImage")
    suspend fun uploadImage(@Part image:  List<MultipartBody.Part>):BaseResponse<String>

    //商品详情(管理)
    @FormUrlEncoded
    @POST("DataAdm/goodsDetail")
    suspend fun goodsDetail(@Field("goods_id") goods_id: String):BaseResponse<GoodsDetailResponseBean>

    //添加/编辑商品
    @FormUrlEncoded
    @POST("SaveAdm/saveGoods")
    suspend fun saveGoods(@Field("goods_id") goods_id: String?=null,
                          @Field("name") name: String,
                          @Field("specs") specs: String?=null,
                          @Field("unit_name") unit_name: String,
                          @Field("min_count") min_count: String?=null,
                          @Field("image") image: String?=null,
                          @Field("desc") desc: String?=null,
                          @Field("price") price: String,
                          @Field("market_price") market_price: String,
                          @Field("brand_id") brand_id: String,
                          @Field("category_ids") category_ids: String):
            BaseResponse<SaveGoodsResponseBean>
    //删除商品
    @FormUrlEncoded
    @POST("SaveAdm/deleteGoods")
    suspend fun deleteGoods(@Field("goods_id") goods_id: String):BaseResponse<String>

    //商品列表
    @FormUrlEncoded
    @POST(" DataAdm/getGoodsList")
    suspend fun getAdmGoodsList(@Field("page") page: Int?=null,
                                @Field("num") num: Int?=null):BaseResponse<GetAdmGoodsResponseBean>

    //选择分类
    @FormUrlEncoded
    @POST(" DataAdm/categoryChoice")
    suspend fun categoryChoice(@Field("goods_id") goods_id: String? = null,
                               @Field("keywords") keywords: String? = null):
            BaseResponse<CategoryChoiceResponseBean>
    //选择品牌
    @FormUrlEncoded
    @POST(" DataAdm/brandChoice")
    suspend fun brandChoice(@Field("goods_id") goods_id: String? = null,
                            @Field("keywords") keywords: String? = null):
            BaseResponse<ArrayList<BrandChoiceResponseBean>>
    //我的-用户信息
    @FormUrlEncoded
    @POST("User/getUserMob")
    suspend fun getUserMob(@Field("test") test: String? = null): BaseResponse<GetUserDataResponseBean>
    //保存用户资料
    @FormUrlEncoded
    @POST("Save/saveUserData")
    suspend fun saveUserData(@Field("nickname") nickName: String,
                             @Field("icon") icon: String): BaseResponse<String>
    //基础数据-banner
    @FormUrlEncoded
    @POST("Home/getBannerData")
    suspend fun getBannerData(@Field("key") key: String = ""): BaseResponse<GetBannerDataResponseBean>

    //基础数据-分类
    @FormUrlEncoded
    @POST("Home/getCategoryList")
    suspend fun getCategoryList(@Field("parent_id") parent_id: Int? = null,
                                @Field("page") page: Int = 1, @Field("num") num: Int = 20
                                ,@Field("is_choice") is_choice: Int? =null): BaseResponse<GetCategoryListResponseBean>
    //基础数据-子分类
    @FormUrlEncoded
    @POST("Home/getCategoryList")
    suspend fun getChildCategoryList(@Field("parent_id") parent_id: Int? = null,
                                @Field("page") page: Int = 1, @Field("num") num: Int = 20,
                                @Field("is_choice") is_choice: Int? =null): BaseResponse<GetChildCategoryListResponseBean>

    //基础数据-品牌
    @FormUrlEncoded
    @POST("Home/getBrandList")
    suspend fun getBrandList(@Field("page") page: Int = 1, @Field("num") num: Int = 20,
                             @Field("is_choice") is_choice: Int? =null): BaseResponse<GetBrandListResponseBean>
    //基础数据/商品-商品列表
    @FormUrlEncoded
    @POST("Home/getGoodsList")
    suspend fun getGoodsList( @Field("page") page: Int = 1, @Field("num") num: Int = 20,
                              @Field("br_ticket") br_ticket: String? = null, @Field("ca_ticket") ca_ticket: String?= null,
                              @Field("sort") sort: String? = null, @Field("keywords") keywords: String? = null): BaseResponse<GetGoodsListResponseBean>

    //获取商品详情页
    @FormUrlEncoded
    @POST("Detail/getGoodsDetail")
    suspend fun getGoodsDetail(@Field("ticket") ticket: String): BaseResponse<GetGoodsDetailResponseBean>
    //获取导航栏目
    @FormUrlEncoded
    @POST("Home/getNewsNav")
    suspend fun getNewsNav(@Field("test") test: String? = null): BaseResponse<GetNewsNavResponseBean>
    //获取资讯列表
    @FormUrlEncoded
    @POST("Home/getNewsList")
    suspend fun getNewsList(@Field("sort_id") sort_id: String? = null,
                            @Field("page") page: Int,@Field("num") num: Int,
                            @Field("keywords") keywords:String?=null,
                            @Field("art_id")
                            art_id: String?=null
    ): BaseResponse<GetNewsListResponseBean>
    //常用信息-地区
    @FormUrlEncoded
    @POST("Mine/getAreaData")
    suspend fun getAreaData(@Field("test") test: String? = null): BaseResponse<List<GetAreaDataResponseBean>>

    //地址列表
    @POST("Mine/getAddressData")
    @FormUrlEncoded
    suspend fun getAddressData(@Field("page")  page: Int,
                               @Field("num") num: Int): BaseResponse<GetAddressDataResponseBean>

    //保存收货地址
    @POST("Save/saveAddress")
    @FormUrlEncoded
    suspend fun saveAddress(@Field("name")  name: String,
                            @Field("mobile")  mobile: String,
                            @Field("region")  region: String,
                            @Field("address")  address: String,
                            @Field("address_id")  address_id: String? = null,
                            @Field("default")  default: Int? = null): BaseResponse<String>
    //删除地址
    @POST("Save/deleteAddress")
    @FormUrlEncoded
    suspend fun deleteAddress(@Field("address_id")  address_id: String): BaseResponse<String>
    //保存购物车商品
    //goods_id商品ID
    //count数量
    //cart_id购物车商品ID
    @POST("Save/saveCartGoods")
    @FormUrlEncoded
    suspend fun saveCartGoods(@Field("goods_id")  goods_id: String, @Field("count") count: Int? = null,
                              @Field("cart_id") cart_id: String? = null): BaseResponse<String>
    //删除购物车商品
    @POST("Save/deleteCartGoods")
    @FormUrlEncoded
    suspend fun deleteCartGoods(@Field("cart_id")  cart_id: String): BaseResponse<String>
    //批量删除购物车商品
    @POST("Save/batchDeleteCartGoods")
    @FormUrlEncoded
    suspend fun batchDeleteCartGoods(@Field("cart_ids")  cart_ids: String): BaseResponse<String>

    //获取购物车商品数据
    @POST("Mine/getCartData")
    @FormUrlEncoded
    suspend fun getCartData(@Field("test") test: String?= null): BaseResponse<GetCartDataResponseBean>

    //设置购物车商品数量
    @POST("Save/setCartCount")
    @FormUrlEncoded
    suspend fun setCartCount(@Field("operate")  operate: String,
                             @Field("cart_id")  cart_id: String): BaseResponse<String>

    //清空购物车
    @POST("Save/clearCartGoods")
    @FormUrlEncoded
    suspend fun clearCartGoods(@Field("test")  test: String? = null): BaseResponse<String>

    //创建订单
    @POST("Save/createOrder")
    @FormUrlEncoded
    suspend fun createOrder(@Field("goods_args")  goods_args: String,
                             @Field("total_fee")  total_fee: String,
                            @Field("address_id")  address_id: String): BaseResponse<CreateOrderResponseBean>

    //订单列表
    @POST("Mine/getOrderData")
    @FormUrlEncoded
    suspend fun getOrderData(@Field("page") page: Int, @Field("num") num: Int):
            BaseResponse<GetOrderDataResponseBean>
    //删除订单
    @POST("Save/deleteOrder")
    @FormUrlEncoded
    suspend fun deleteOrder(@Field("order_id") order_id: String):
            BaseResponse<String>
    //关闭订单
    @POST("Save/saveCloseData")
    @FormUrlEncoded
    suspend fun saveCloseData(@Field("order_id") orderid: String): BaseResponse<String>
    //订单编辑页
    @POST("Save/editOrder")
    @FormUrlEncoded
    suspend fun editOrder(@Field("order_id") order_id: String,
                          @Field("address_id") address_id: String):
            BaseResponse<EditOrderResponseBean>
    //取消订单
    @POST("Save/cancelOrder")
    @FormUrlEncoded
    suspend fun cancelOrder(@Field("order_id") order_id: String):
            BaseResponse<String>
    //订单支付页
    @POST("Mine/getPayMethod")
    @FormUrlEncoded
    suspend fun getPayMethod(@Field("test") test: String? = null):
            BaseResponse<ArrayList<GetPayMethodResponseBean>>
    //微信支付-下单
    @POST("WxPay/orderWxPay")
    @FormUrlEncoded
    suspend fun orderWxPay(@Field("order_id") order_id: String):
            BaseResponse<OrderWxPayResponseBean>
    //微信支付-订单结果查询
    @POST("WxPay/queryOrder")
    @FormUrlEncoded
    suspend fun queryOrder(@Field("order_id") order_id: String):
            BaseResponse<String>
}
