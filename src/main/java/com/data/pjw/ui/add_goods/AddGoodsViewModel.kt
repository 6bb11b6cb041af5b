/*
 * Backs a goods editing screen by wrapping ApiService calls: it loads one goods detail, the
 * category tree and the brand list, uploads a picture and saves a goods record. Each call goes
 * through request with a call block and a success block, and each result is posted to its own
 * LiveData for the UI to observe. uploadImage also passes a failure block and a trailing true
 * flag. Category results are reshaped before they are posted.
 */
package com.data.pjw.ui.add_goods

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.node.BaseNode
import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import com.data.pjw.data.response.BrandChoiceResponseBean
import com.data.pjw.data.response.CategoryChoiceResponseBean
import com.data.pjw.data.response.GoodsDetailResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class AddGoodsViewModel(private val apiService: ApiService) : BaseViewModel() {

    /** 分类选择结果 */
    val categoryState = MutableLiveData<CategoryChoiceResponseBean>()
    /** 品牌选择结果 */
    val brandState = MutableLiveData<ArrayList<BrandChoiceResponseBean>>()
    /** 产品详情 */
    val goodsDetailState = MutableLiveData<GoodsDetailResponseBean>()
    /** 保存状态 */
    val saveState = MutableLiveData<Boolean>()
    /** 上传后的图片地址，失败时为空字符串 */
    val picPath = MutableLiveData<String>()


    /**
     * 获取产品详情
     * @param goodsId 产品ID
     */
    fun goodsDetail(goodsId: String) {
        request({
            apiService.goodsDetail(goodsId)
        }, {
            goodsDetailState.postValue(it)
        })
    }

    /**
     * 获取分类选择
     */
    fun getCategoryChoice() {
        request({
            apiService.categoryChoice()
        }, {
            // Each top-level category gets its son entries copied into childNode so the node tree
            // can expand it; a null or empty son gives an empty childNode list, not an unset one.
            for (category in it) {
                val childNode = arrayListOf<BaseNode>()
                if (!category.son.isNullOrEmpty()) {
                    for (son in category.son!!) {
                        childNode.add(son)
                    }
                }
                category.childNode = childNode
            }
            categoryState.postValue(it)
        })
    }

    /**
     * 获取品牌选择
     */
    fun getBrandChoice() {
        request({
            apiService.brandChoice()
        }, {
            brandState.postValue(it)
        })
    }


    /**
     * 上传图片
     * @param path 图片本地路径
     */
    fun uploadImage(path: String) {
        val file = File(path)
        // The form-data body is built only to take its parts; the image is tagged image/jpg
        // whatever its real type, next to the fixed version and the stored uid.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("image", file.name, file.asRequestBody("image/jpg".toMediaTypeOrNull()))
            .addFormDataPart("version", "1.1.0")
            .addFormDataPart("uid", SpSetting.uid)
            .build()
        request({
            apiService.uploadImage(requestBody.parts)
        }, {
            picPath.postValue(it)
        }, {
            // On failure picPath receives an empty string, so observers must read "" as a failed
            // upload.
            picPath.postValue("")
        }, true)
    }

    /**
     * 保存产品
     * @param data 产品详情
     */
    fun saveGoods(data: GoodsDetailResponseBean) {
        // Category ids are joined with a trailing pipe, so ids 3 and 7 give "3|7|", and an empty
        // category list gives "".
        val categoryStr = StringBuilder()
        for (category in data.category) {
            categoryStr.append(category.categoryId)
            categoryStr.append("|")
        }
        request({
            apiService.saveGoods(
                data.goodsId,
                data.name,
                data.specs,
                data.unitName,
                data.minCount,
                data.image,
                data.desc,
                data.price,
                data.marketPrice,
                data.brandId,
                categoryStr.toString()
            )
        }, {
            // Only success posts here; a failed save sends nothing to saveState.
            saveState.postValue(true)
        })
    }
}
