/*
 * Launch screen. It goes straight to MainActivity once the terms have been accepted. Otherwise it
 * shows a dialog that must be answered and stores the consent through SplashViewModel.
 */
package com.data.pjw.ui.splash

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 启动页: asks for the privacy terms on first launch, then opens the main screen.
 */
class SplashActivity : BaseActivity() {
    private val mViewModel: SplashViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_splash

    override fun initView() {
    }

    override fun initData() {
        // Consent is already stored, so the dialog is not shown again.
        if (SpSetting.isUserAgree) {
            toMain()
            return
        }
        // The dialog is not cancelable, so only its two buttons close it. Agreeing stores the
        // consent before leaving.
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("请您阅读并同意《用户协议》和《隐私政策》后使用本应用。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                mViewModel.agree()
                toMain()
            }
            // 不同意则关闭应用
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash screen from the back stack.
        finish()
    }
}
