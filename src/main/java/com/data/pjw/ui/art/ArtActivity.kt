/*
 * Shows a header whose back button finishes the activity, then puts an ArtFragment into
 * content_frame to show the news content.
 */
package com.data.pjw.ui.art

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

/**
 * 动态页面
 * */
class ArtActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_art

    override fun initView() {
        setImmerseLayout()
        findViewById<CustomTextView>(R.id.include_header_title).setText("动态")
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        //显示动态页面
        val fragment = ArtFragment.newInstance()
        // commitNow applies the replace synchronously, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment)
            .commitNow()
    }
}
