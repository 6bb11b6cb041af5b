/*
 * Shows a news item's detail page in a WebView and lets the user share it. newInstance stores the
 * list bean, and initView configures the WebView and then loads a page keyed by newsId. In-page
 * links are handed to WebViewActivity instead of being followed in place. shareNews opens a
 * ShareView whose callbacks either pass a mode of 0, 1 or 2 to share, which builds a WeChat web
 * page message on a background thread, or copy a link built from the same newsId. newsBean must be
 * assigned through newInstance before initView or shareNews reads it.
 */
package com.data.pjw.ui.news_detail

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.data.ms.data.response.GetNewsListResponseBean
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.web.WebViewActivity
import com.data.pjw.util.BitmapUtils
import com.data.pjw.util.SocialUtils
import com.data.pjw.util.WeChatUtils
import com.data.pjw.view.ShareView
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_news_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 资讯详情
 */
class NewsDetailFragment : BaseFragment() {

    private val mViewModel: NewsDetailViewModel by viewModel()

    /**
     * Assigned only in newInstance and not kept in fragment arguments, so reading it before that
     * assignment throws an uninitialized-property exception.
     */
    private lateinit var newsBean: GetNewsListResponseBean.ListBean

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_detail
    }

    companion object {
        fun newInstance(newsBean: GetNewsListResponseBean.ListBean) =
            NewsDetailFragment().apply {
                this.newsBean = newsBean
            }
    }

    override fun initView() {
        initWebSetting()
        showLoadingView()
        // loadUrl only starts an asynchronous load, so showLoadingView and showContentView both
        // run within this call, before the page has finished.
        web_view.loadUrl("https://www.pjw.cn/app/news-detail/${newsBean.newsId}")
        showContentView()
    }

    override fun initData() {

    }

    override fun createObserver() {

    }

    // 初始化web
    private fun initWebSetting() {
        val webSetting = web_view.settings
        // 开启DOM存储功能
        webSetting.domStorageEnabled = true
        // 启用js功能
        webSetting.javaScriptEnabled = true
        // 设置支持缩放
        webSetting.setSupportZoom(true)
        // 设置是否可以打开窗口
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        // False lets the page fetch its images over the network.
        webSetting.blockNetworkImage = false
        //处理https 混合模式
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        //自适应屏幕
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.loadWithOverviewMode = true
        // Each step of SpSetting.textSize changes the zoom by 5 percent around 100, e.g. textSize
        // 1 gives 100, 3 gives 110 and 0 gives 95.
        webSetting.textZoom = 100 + (SpSetting.textSize - 1) * 5
        web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, overUrl: String): Boolean {
                // 页面内的链接都在新的 WebViewActivity 中打开
                if (overUrl.contains("http://") || overUrl.contains("https://")) {
                    WebViewActivity.toActivity(_mActivity, overUrl)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!TextUtils.isEmpty(view.title)) {
                }
            }
        }
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
            }

            override fun onReceivedTitle(webView: WebView, title: String) {
                super.onReceivedTitle(webView, title)
                if (!TextUtils.isEmpty(title)) {
                }
            }
        }
    }

    // 分享资讯
    fun shareNews() { // 分享需要获取链接、图片（小于32k）、标题、分享的简介、分享方式（朋友圈、微信、收藏）
        // With an empty newsId no share panel appears, since neither the share link nor the copied
        // link could be built.
        if (!TextUtils.isEmpty(newsBean.newsId)) {
            ShareView.getInstance().inActivity(_mActivity as AppCompatActivity)
                .locationView(webview_progress).setShowCollection(false).setShareListener(object : ShareView.ShareListener {
                    override fun onShareWeChatListener() {
                        // The mode is passed straight to shareToWechat: 0 for chat, 1 for timeline
                        // and 2 for favorite, following the listener names.
                        share(0)
                    }

                    override fun onShareTimeLineListener() {
                        share(1)
                    }

                    override fun onShareFavoriteListener() {
                        share(2)
                    }

                    override fun onCopyListener() {
                        // Copies the same link that share puts in webpageUrl.
                        SocialUtils.getSocialUtils().copyText("https://www.pjw.cn/a/${newsBean.newsId}")
                    }

                    override fun onSaveListener() {

                    }

                    override fun onWebClickListener() {

                    }
                }).show()
        }
    }

    // 微信分享
    private fun share(mode: Int) {
        // Runs on a new thread because the cover bitmap may be fetched from the network.
        // shareToWechat is also called from this thread.
        Thread {
            val msg = WXMediaMessage()
            var bitmap = BitmapUtils.getLocalOrNetBitmap(newsBean.coverIcon)
            if (bitmap == null) {
                // 如果bitmap数据为null 取一个固定的icon
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            }
            msg.title = newsBean.title
            // 缩略图数据的大小不能超过32kb
            msg.thumbData = BitmapUtils.getBitmapUtils().compressBitmapToData(bitmap!!, 32f)
            val webpage = WXWebpageObject()
            webpage.webpageUrl = "https://www.pjw.cn/a/${newsBean.newsId}"
            msg.mediaObject = webpage
            msg.description = newsBean.summary
            WeChatUtils.getWechatUtils().shareToWechat(_mActivity, msg, mode)
        }.start()
    }
}
