/*
 * Hosts the order list: it sets the layout, turns on immersive mode, titles the shared header, and
 * closes when the back button is pressed.
 */
package com.data.pjw.ui.mine_order

import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

/**
 * 我的订单
 */
class MineOrderActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_order
    }

    override fun initView() {
        setImmerseLayout()
        // commitNow runs the transaction synchronously, so the fragment is already attached when
        // initView goes on to the header.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, MineOrderFragment.newInstance())
            .commitNow()
        findViewById<CustomTextView>(R.id.include_header_title).text = "我的订单"
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
    }
}
