/*
 * Sets up the application object and keeps a static reference to it. It then runs three startup
 * tasks through a dispatcher, sets up the QR code library, and configures Umeng analytics and
 * push. In the main process, Umeng init and push setup run on a background thread, and only when
 * the stored user-consent flag is true. In any other process they run at once, with no consent
 * check.
 */
package com.data.pjw.base

import android.app.Application
import com.data.pjw.BuildConfig
import com.data.pjw.data.SpSetting
import com.data.pjw.task.AutoSizeTask
import com.data.pjw.task.InitKoInTask
import com.data.pjw.task.SmartTask
import com.fmt.launch.starter.TaskDispatcher
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.elsaro.baselib.base.BaseApplication
import kotlin.concurrent.thread

class App : BaseApplication() {
    companion object {
        @JvmStatic
        lateinit var application: Application
            private set
    }
    override fun onCreate() {
        super.onCreate()
        application = this
        // The dispatcher is initialized with the context before an instance is created; the tasks
        // are added in this order and then started.
        TaskDispatcher.init(this)
        TaskDispatcher.createInstance()
            .addTask(AutoSizeTask())
            .addTask(SmartTask())
            .addTask(InitKoInTask())
            .start()
        ZXingLibrary.initDisplayOpinion(this)
        initUmeng()
    }

    private fun initUmeng() {
        // 调试包打开日志
        UMConfigure.setLogEnabled(BuildConfig.DEBUG)
        // 预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET")
        // The result decides whether the consent check applies to the Umeng setup below.
        val isMainProcess = UMUtils.isMainProgress(this)
        // 主进程：用户同意后在子线程初始化
        if (isMainProcess) {
            thread {
                // The flag is read once here; if the user has not agreed, nothing is initialized,
                // and this method does not check again later.
                if (SpSetting.isUserAgree) {
                    // 初始化sdk
                    UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
                    //设置页面收集模式为自动收集模式,如希望手动收集页面信息，调用PageMode.MANUAL
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                    // PushHelper also binds SpSetting.uid as the push alias, so this setup uses
                    // whatever uid is stored at this moment.
                    PushHelper.init(this.applicationContext)
                }
            }
        } else {
            // 非主进程：直接初始化
            //初始化sdk
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
            //设置页面收集模式为自动收集模式,如希望手动收集页面信息，调用PageMode.MANUAL
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            PushHelper.init(applicationContext)
        }
    }
}
