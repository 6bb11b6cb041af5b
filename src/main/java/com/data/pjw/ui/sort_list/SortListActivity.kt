/*
 * Sets an immersive layout for the category list screen, makes the header back button finish the
 * activity, and sets the header title from the "sort_title" extra. It then puts a SortListFragment
 * built from the "sort_ca_ticket" and "sort_br_ticket" extras into content_frame and commits it at
 * once with commitNow.
 */
package com.data.pjw.ui.sort_list

import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

/**
 * describe： 分类列表界面
 */
class SortListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sort_list
    }

    override fun initView() {
        setImmerseLayout()

        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }

        val sortTitle = intent.getStringExtra("sort_title")
        findViewById<CustomTextView>(R.id.include_header_title).text = sortTitle
        val sortBrTicket = intent.getStringExtra("sort_br_ticket")
        val sortCaTicket = intent.getStringExtra("sort_ca_ticket")
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, SortListFragment.newInstance(sortCaTicket, sortBrTicket))
            .commitNow()
    }
}
