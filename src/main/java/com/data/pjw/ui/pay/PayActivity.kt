/*
 * Hosts online payment: puts a PayFragment for the intent's "pay_order_bean" OrderData into
 * content_frame, titles the header and lets back finish.
 */
package com.data.pjw.ui.pay

import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.ui.main.cart.OrderData
import com.data.pjw.view.CustomTextView

/**
 * 在线支付
 */
class PayActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun initView() {
        setImmerseLayout()
        val orderBean = intent.getParcelableExtra<OrderData>("pay_order_bean")
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, PayFragment.newInstance(orderBean!!))
            .commitNow()
        findViewById<CustomTextView>(R.id.include_header_title).text = "在线支付"
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
    }
}
