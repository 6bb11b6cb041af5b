/*
 * Hosts the address list. It reads "is_from_pay", which is false when absent, and passes it to a
 * MineAddressFragment committed synchronously into content_frame. It then sets the header title
 * and makes the back button finish the activity.
 */
package com.data.pjw.ui.mine_address

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

class MineAddressActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_address
    }

    override fun initView() {
        setImmerseLayout()
        // Only when this is true does tapping an address send it back to the caller.
        val isFromPay = intent.getBooleanExtra("is_from_pay", false)
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame,
            MineAddressFragment.newInstance(isFromPay)
        ).commitNow()
        findViewById<CustomTextView>(R.id.include_header_title).text = "收货地址"
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
    }


}
