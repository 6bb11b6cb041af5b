/*
 * Common view model that runs server calls as coroutines in viewModelScope and publishes a loading
 * flag and any failures as LiveData for BaseVmFragment.
 */
package com.elsaro.baselib.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elsaro.baselib.model.BaseResponse
import com.elsaro.baselib.remote.AppException
import com.elsaro.baselib.remote.ExceptionHandle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    /** true while a request with loadingView runs; the fragment shows/dismisses its dialog */
    val loadingChange = MutableLiveData<Boolean>()

    /** every failed request, for the fragment's handleError */
    val errorState = MutableLiveData<AppException>()

    /**
     * Runs [request] on the IO dispatcher; a [BaseResponse.SUCCESS_CODE] response hands its data to
     * [success] on the main thread. Any other code or any exception becomes an [AppException] that
     * goes to [error] and to [errorState].
     */
    fun <T> request(
        request: suspend () -> BaseResponse<T>,
        success: (T) -> Unit,
        error: (AppException) -> Unit = {},
        loadingView: Boolean = false
    ): Job = viewModelScope.launch {
        if (loadingView) loadingChange.value = true
        try {
            // Only the call itself leaves the main thread; the checks and callbacks after it run
            // back on viewModelScope's dispatcher.
            val response = withContext(Dispatchers.IO) { request() }
            if (response.code != BaseResponse.SUCCESS_CODE) {
                // Example: code 401 with msg "x" becomes AppException(401, "x"), which
                // handleException returns unchanged.
                throw AppException(response.code, response.msg)
            }
            // An exception thrown inside success is caught below and reported like a failed
            // request.
            success(response.data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val exception = ExceptionHandle.handleException(e)
            error(exception)
            errorState.value = exception
        } finally {
            // finally clears the flag on success, failure and cancellation alike.
            if (loadingView) loadingChange.value = false
        }
    }
}
