/*
 * Starts the Koin container with the application context and appModule when this launch task runs.
 */
package com.data.pjw.task

import com.data.pjw.di.appModule
import com.fmt.launch.starter.task.MainTask
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class InitKoInTask : MainTask() {
    override fun run() {
        startKoin {
            androidContext(mContext)
            modules(appModule)
        }
    }
}
