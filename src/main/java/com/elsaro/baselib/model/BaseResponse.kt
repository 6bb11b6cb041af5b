/*
 * Generic reply wrapper; BaseViewModel.request checks its code and unwraps its data.
 */
package com.elsaro.baselib.model

/**
 * Server envelope: `{"code":200,"msg":"ok","data":...}`; any code but [SUCCESS_CODE] is a refusal
 * whose msg says why.
 */
data class BaseResponse<T>(val code: Int, val msg: String, val data: T) {
    companion object {
        const val SUCCESS_CODE = 200
    }
}
