/*
 * Shows one news item. The caller puts a parcelable list bean into the intent under NEWS_BEAN, and
 * initView reads it back and builds the detail fragment from it. It then wires the header so the
 * right icon asks that fragment to share and the back icon closes the screen.
 */
package com.data.pjw.ui.news_detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.data.ms.data.response.GetNewsListResponseBean
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

const val NEWS_BEAN = "news_bean"

class NewsDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_news_detail

    /**
     * Assigned in initView before the share listener is registered, so a click always finds it
     * set.
     */
    lateinit var fragment: NewsDetailFragment

    override fun initView() {
        setImmerseLayout()

        // The !! throws if the activity starts without the NEWS_BEAN extra, so launch it through
        // toActivity, which always supplies it.
        val newsBean: GetNewsListResponseBean.ListBean =
            intent.getParcelableExtra<GetNewsListResponseBean.ListBean>(NEWS_BEAN)!!
        fragment = NewsDetailFragment.newInstance(newsBean)

        findViewById<ImageView>(R.id.include_header_last_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.include_header_last_iv).setImageResource(R.mipmap.ic_more)
        findViewById<ImageView>(R.id.include_header_last_iv).setOnClickListener {
            fragment.shareNews()
        }

        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }

        findViewById<CustomTextView>(R.id.include_header_title).visibility = View.GONE

        // commitNow attaches the fragment synchronously, so it is in place before initView
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
    }

    companion object {
        fun toActivity(
            context: Context,
            listBean: GetNewsListResponseBean.ListBean
        ) {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra(NEWS_BEAN, listBean)
            context.startActivity(intent)
        }
    }
}
