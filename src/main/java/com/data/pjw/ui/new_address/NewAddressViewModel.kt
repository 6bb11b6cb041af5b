/*
 * Loads area data, saves an address and deletes an address through ApiService, each through
 * BaseViewModel's request helper, and posts the outcome to one of three LiveData fields that the
 * screen observes. The three calls are independent and can be made in any order.
 */
package com.data.pjw.ui.new_address

import androidx.lifecycle.MutableLiveData
import com.data.pjw.data.ApiService
import com.data.pjw.data.response.GetAreaDataResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class NewAddressViewModel(
    private val apiService: ApiService
) : BaseViewModel() {

    val areaDataState = MutableLiveData<List<GetAreaDataResponseBean>>()
    /**
     * Set to true when the save succeeds and to false when it fails, so observers can tell the two
     * outcomes apart.
     */
    val saveState = MutableLiveData<Boolean>()
    /**
     * Only ever set to true; a failed delete posts nothing.
     */
    val deleteState = MutableLiveData<Boolean>()

    fun getAreaData() {
        request(
            request = {
                apiService.getAreaData()
            },
            success = {
                areaDataState.postValue(it)
            },
            error = {

            }
        )
    }

    /**
     * addressId and isDefault default to null and are passed to the API unchanged; of the three
     * calls, only this one passes loadingView = true.
     */
    fun saveAddress(
        name: String,
        mobile: String,
        region: String,
        address: String,
        addressId: String? = null,
        isDefault: Int? = null
    ) {
        request(
            request = {
                apiService.saveAddress(name, mobile, region, address, addressId, isDefault)
            },
            success = {
                saveState.postValue(true)
            },
            error = {
                saveState.postValue(false)
            },
            loadingView = true
        )
    }

    fun deleteAddress(addressId: String) {
        request(
            request = {
                apiService.deleteAddress(addressId)
            },
            success = {
                deleteState.postValue(true)
            },
            error = {

            }
        )
    }

}
