/*
 * Hosts the goods detail screen. It reads the goods ticket from the launching intent and builds a
 * GoodsDetailFragment for it. The header back button closes the screen, and the more icon opens
 * the fragment's share sheet.
 */
package com.data.pjw.ui.goods_detail

import android.view.View
import android.widget.ImageView

import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity

/**
 * 商品详情Activity
 */
class GoodsDetailActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        // The !! throws if the launching intent lacks this extra.
        val ticket = intent.getStringExtra("goods_ticket")!!
        val fragment = GoodsDetailFragment.newInstance(ticket)
        val moreIv = findViewById<ImageView>(R.id.include_header_last_iv)
        moreIv.visibility = View.VISIBLE
        moreIv.setImageResource(R.mipmap.ic_more)
        moreIv.setOnClickListener {
            fragment.shareGoods()
        }
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()

    }


}
