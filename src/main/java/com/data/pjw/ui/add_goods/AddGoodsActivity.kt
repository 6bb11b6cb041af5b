/*
 * Hosts the add-goods form fragment under a custom header whose back button closes the screen and
 * whose right text button uploads the form.
 */
package com.data.pjw.ui.add_goods

import android.view.View
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_add_goods.*

class AddGoodsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_add_goods

    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "新增商品"
        include_header_last_tv.text = "上架"
        include_header_last_tv.visibility = View.VISIBLE
        val goodsId = intent.getStringExtra("goods_id")
        val fragment = AddGoodsFragment.newInstance(goodsId)
        include_header_last_tv.setOnClickListener {
            fragment.uploadData()
        }
        // commitNow attaches the fragment synchronously, so it is in place as soon as initView
        // returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment).commitNow()
    }
}
