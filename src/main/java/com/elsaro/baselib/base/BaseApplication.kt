/*
 * Stores the application context in the companion once onCreate runs, so library code such as
 * Preference can reach it; reading context before that throws, because it is lateinit.
 */
package com.elsaro.baselib.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/** Application base: keeps the application context for the library (Preference ...). */
open class BaseApplication : Application() {

    companion object {
        // the application context, which lives as long as the process
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
