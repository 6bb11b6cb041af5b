/*
 * Hosts the goods list under a header with the title "商品", a back button that closes the screen,
 * and a visible "+新增" action, then places a GoodsListFragment into content_frame. Tapping the
 * action sets the fragment's isChange flag before opening AddGoodsActivity, so the list refreshes
 * itself once the user comes back.
 */
package com.data.pjw.ui.goods_list

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.ui.add_goods.AddGoodsActivity
import com.data.pjw.view.CustomTextView

/** 商品列表页面 */
class GoodsListActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_goods_list

    override fun initView() {
        setImmerseLayout()
        findViewById<CustomTextView>(R.id.include_header_title).setText("商品")
        findViewById<TextView>(R.id.include_header_last_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.include_header_last_tv).setText("+新增")
        findViewById<TextView>(R.id.include_header_last_tv).setTextColor(ContextCompat.getColor(this, R.color.theme_color))
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        // The fragment is created before the click listener so the listener can capture it and set
        // its flag.
        val fragment = GoodsListFragment.newInstance()
        findViewById<TextView>(R.id.include_header_last_tv).setOnClickListener {
            fragment.isChange = true
            startActivity(Intent(this, AddGoodsActivity::class.java))
        }
        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment)
            .commitNow()
    }
}
