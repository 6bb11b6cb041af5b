/*
 * Hosts the about or contact screen. It reads the "is_about" extra, which is true when absent,
 * titles the header to match, and places a MineAboutFragment built with the same flag into
 * content_frame.
 */
package com.data.pjw.ui.mine_about

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

class MineAboutActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_about
    }

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        val isAbout = intent.getBooleanExtra("is_about", true)
        findViewById<CustomTextView>(R.id.include_header_title).text = if (isAbout) {
            "关于配件网"
        } else {
            "联系客服"
        }
        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame,
            MineAboutFragment.newInstance(isAbout)
        ).commitNow()
    }

}
