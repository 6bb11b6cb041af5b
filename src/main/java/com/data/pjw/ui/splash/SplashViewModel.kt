/*
 * Stores the privacy consent that SplashActivity checks on each launch.
 */
package com.data.pjw.ui.splash

import com.data.pjw.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class SplashViewModel : BaseViewModel() {
    /**
     * 用户同意隐私条款, stored so later launches go straight on.
     */
    fun agree() {
        SpSetting.isUserAgree = true
    }
}
