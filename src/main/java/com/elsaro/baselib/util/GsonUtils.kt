/*
 * Thin wrappers around one shared Gson instance for reading and writing JSON.
 */
package com.elsaro.baselib.util

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonUtils {
    private val gson = Gson()

    /** JSON to an object of [clazz] */
    @JvmStatic
    fun <T> jsonToBean(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /** JSON to an object of a generic [type], e.g. `object : TypeToken<List<String>>() {}.type` */
    @JvmStatic
    fun <T> jsonToBean(json: String?, type: Type): T = gson.fromJson(json, type)

    /**
     * Gson writes a null argument as the text "null".
     */
    @JvmStatic
    fun beanToJson(any: Any?): String = gson.toJson(any)
}
