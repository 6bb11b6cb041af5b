/*
 * Hosts the cart screen: it sets the header title, makes the back button close the activity, and
 * places a new CartFragment into content_frame at once with commitNow.
 */
package com.data.pjw.ui.cart

import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.ui.main.cart.CartFragment
import kotlinx.android.synthetic.main.activity_cart.*

class CartActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_cart

    override fun initView() {
        setImmerseLayout()
        include_header_title.text = "购物车"
        include_header_back.setOnClickListener {
            finish()
        }

        val fragment = CartFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
    }
}
