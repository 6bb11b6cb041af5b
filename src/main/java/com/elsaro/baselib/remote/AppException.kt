package com.elsaro.baselib.remote

/** A failed request: the server's code and message, or one of [ExceptionHandle]'s for local faults. */
class AppException(val errorCode: Int, val errorMsg: String) : Exception(errorMsg)
