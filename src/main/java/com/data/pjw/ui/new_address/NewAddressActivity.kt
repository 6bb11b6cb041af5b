/*
 * Hosts the address form screen: it reads an optional address bean from the intent under
 * "address_bean", builds a NewAddressFragment from it, and sets up the shared header's back button
 * and title.
 */
package com.data.pjw.ui.new_address

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.view.CustomTextView

class NewAddressActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_new_address
    }

    override fun initView() {
        setImmerseLayout()
        val bean = intent.getParcelableExtra<GetAddressDataResponseBean.ListBean>("address_bean")
        // commitNow attaches the fragment synchronously. A missing extra yields a null bean and an
        // empty form.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, NewAddressFragment.newInstance(bean))
            .commitNow()
        //返回
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        //标题
        findViewById<CustomTextView>(R.id.include_header_title).text = "新建地址"

    }
}
