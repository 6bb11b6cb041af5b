/*
 * Hosts PhoneLoginFragment in an activity: toActivity stores an optional Intent under the
 * "login_intent" extra, and initView styles the status and navigation bars, reads that extra back
 * and places the fragment in content_frame.
 */
package com.data.pjw.ui.login

import android.content.Context
import android.content.Intent
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class PhoneLoginActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_f8).statusBarDarkFont(true)
            .autoNavigationBarDarkModeEnable(true, 0.2f).fitsSystemWindows(true)
            .navigationBarWithKitkatEnable(true).navigationBarWithEMUI3Enable(true).init()
        // Read back under the same key toActivity writes; null when no intent was passed.
        val loginIntent: Intent? = intent.getParcelableExtra("login_intent")
        // commitNow adds the fragment at once rather than queuing the transaction.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, PhoneLoginFragment.newInstance(loginIntent)).commitNow()
    }

    companion object {
        /**
         * loginIntent is passed on to PhoneLoginFragment and may be null.
         */
        fun toActivity(context: Context, loginIntent: Intent? = null) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra("login_intent", loginIntent)
            context.startActivity(intent)
        }
    }

}
