/*
 * Backs the profile editor with two server calls. uploadImage sends the picked file as a multipart
 * form and publishes the returned path through picPath. saveMemData saves the name and avatar,
 * then updates SpSetting and signals saveState, which the fragment watches to close the screen.
 */
package com.data.pjw.ui.edit_user

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditUserViewModel(private val apiService: ApiService) : BaseViewModel() {
    val picPath = MutableLiveData<String>()
    val saveState = MutableLiveData<Boolean>()

    fun saveMemData(name: String, avatar: String?) {
        request({
            apiService.saveUserData(name, avatar!!)
        }, {
            // SpSetting is written only in this callback, so the stored name and icon change only
            // after saveUserData returns through request.
            SpSetting.name = name
            SpSetting.icon = avatar!!
            saveState.postValue(true)
        }, {

        }, true)
    }

    fun uploadImage(path:String){
        val file = File(path)
        // The form carries the file under image, a fixed version field and the current uid from
        // SpSetting.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "image", file.name, file.asRequestBody("image/jpg".toMediaTypeOrNull())
            ).addFormDataPart("version", "1.1.0")
            .addFormDataPart("uid", SpSetting.uid)
            .build()

        request({
            apiService.uploadImage(requestBody.parts)
        }, {
            picPath.postValue(it)
        }, {
            // The null posted here reaches the fragment as no upload, so both the preview and a
            // later save fall back to the stored icon.
            picPath.postValue(null)
        }, true)
    }
}
