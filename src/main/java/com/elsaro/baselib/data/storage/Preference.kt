/*
 * Property delegate whose reads and writes go straight to one private SharedPreferences file,
 * which it looks up through BaseApplication.context on every access.
 */
package com.elsaro.baselib.data.storage

import android.content.Context
import android.content.SharedPreferences
import com.elsaro.baselib.base.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over one SharedPreferences file: `var name by Preference("name", "")`.
 * The type of [default] decides how the value is stored.
 */
class Preference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val FILE_NAME = "baselib_preference"

        /**
         * This is a getter, not a stored value: the context is read on each access, so it only has
         * to be set by the time a property is first used.
         */
        private val prefs: SharedPreferences
            get() = BaseApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The branch is chosen by the type of default: Preference("n", 0) reads with getInt, and a
        // null default or any other type throws.
        when (default) {
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            else -> throw IllegalArgumentException("Preference cannot read this type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        // The branch is chosen by the value being written; apply saves in the background and
        // returns at once.
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> throw IllegalArgumentException("Preference cannot save this type")
        }.apply()
    }
}
