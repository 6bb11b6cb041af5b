/*
 * Starts the search screen with an optional hint passed in the "search_hint" extra. initView reads
 * that extra back and puts a SearchFragment built from it into content_frame.
 */
package com.data.pjw.ui.search

import android.content.Context
import android.content.Intent

import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity

/**
 * 搜索页
 */
class SearchActivity : BaseActivity() {

    companion object {

        fun toActivity(context: Context, hint: String? = null) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("search_hint", hint)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId() = R.layout.activity_search

    override fun initView() {
        setImmerseLayout()
        val hint = intent.getStringExtra("search_hint")
        // commitNow runs the replace synchronously, so the fragment is attached before initView
        // returns.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_frame, SearchFragment.newInstance(hint))
            .commitNow()
    }
}
