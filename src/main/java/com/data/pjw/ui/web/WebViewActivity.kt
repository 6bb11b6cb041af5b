/*
 * Shows a web page full-screen. toActivity puts the address into the intent. initView builds a
 * WebView with JavaScript and DOM storage enabled, loads that address and copies each page title
 * into the header.
 */
package com.data.pjw.ui.web

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.view.CustomTextView

/**
 * 网页: shows the page under the "web_url" extra, with the page title in the header.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val WEB_URL = "web_url"

        @JvmStatic
        fun toActivity(context: Context, url: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WEB_URL, url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        val title = findViewById<CustomTextView>(R.id.include_header_title)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open in this same view.
        webView.webViewClient = WebViewClient()
        // Titles arrive after loading starts. An empty title keeps whatever the header already
        // shows.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                super.onReceivedTitle(view, pageTitle)
                if (!TextUtils.isEmpty(pageTitle)) {
                    title.text = pageTitle
                }
            }
        }
        // Nothing is loaded when the extra is missing.
        intent.getStringExtra(WEB_URL)?.let { webView.loadUrl(it) }
    }
}
