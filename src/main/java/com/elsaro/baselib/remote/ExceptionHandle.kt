/*
 * Maps failures to AppException codes: server refusals pass through, HTTP errors keep their
 * status, and local faults get the 1000-range constants.
 */
package com.elsaro.baselib.remote

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

/** Turns any failure of a request into an [AppException] with a readable message. */
object ExceptionHandle {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val TIMEOUT_ERROR = 1003
    const val SSL_ERROR = 1004

    /**
     * Order matters: SocketTimeoutException and SSLException are IOExceptions, so they must come
     * before the IOException branch or they would be reported as NETWORK_ERROR. Example: HTTP 500
     * gives AppException(500, ...).
     */
    fun handleException(e: Throwable): AppException = when (e) {
        is AppException -> e
        // HTTP status outside 2xx: keep the status as the code
        is HttpException -> AppException(e.code(), "服务器错误（${e.code()}）")
        is JsonParseException, is JSONException, is MalformedJsonException ->
            AppException(PARSE_ERROR, "数据解析错误")
        is SocketTimeoutException -> AppException(TIMEOUT_ERROR, "网络连接超时")
        is SSLException -> AppException(SSL_ERROR, "证书出错")
        // no connection, unknown host, reset ...
        is IOException -> AppException(NETWORK_ERROR, "网络连接失败")
        else -> AppException(UNKNOWN, "未知错误")
    }
}
