/*
 * Shows one goods item. initData asks the view model for details by ticket, and the uiState
 * observer stores the result in data and fills the banner, price, specs and header. data is
 * lateinit and set only by that observer, so the click handlers that read it (add to cart, brand
 * list, share) first check isInitialized and do nothing until the details arrive. Adding to the
 * cart goes through the view model; a successful saveCartState raises the stored cart count once
 * per item and posts a cart_change event. A WebView shows the item's web description, and
 * shareGoods opens a share sheet whose choices build a WeChat web page message on a background
 * thread.
 */
package com.data.pjw.ui.goods_detail

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.data.response.GetGoodsDetailResponseBean
import com.data.pjw.ext.shortToast
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.data.pjw.ui.sort_list.SortListActivity
import com.data.pjw.util.BitmapUtils
import com.data.pjw.util.GlideUtils
import com.data.pjw.util.LoginUtils
import com.data.pjw.util.SocialUtils
import com.data.pjw.util.WeChatUtils
import com.data.pjw.view.ShareView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

import kotlinx.android.synthetic.main.fragment_goods_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class GoodsDetailFragment : BaseFragment() {

    companion object {
        /**
         * Callers must create the fragment here, since initView and initData read ticket and
         * nothing else in this class sets it.
         */
        fun newInstance(ticket: String): GoodsDetailFragment {
            val fragment = GoodsDetailFragment()
            fragment.ticket = ticket
            return fragment
        }
    }

    private lateinit var ticket: String
    /**
     * Holds the latest details from uiState; saveCartState also changes cartGoods on it to mark
     * the item as already counted.
     */
    private lateinit var data: GetGoodsDetailResponseBean
    private val mViewModel: GoodsDetailViewModel by viewModel()


    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, {
            data = it
            (detail_banner as com.youth.banner.Banner<String, BannerImageAdapter<String>>).setAdapter(object :
                BannerImageAdapter<String>(it.image.split("|")) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    url: String,
                    position: Int,
                    size: Int
                ) {
                    GlideUtils.loadImage(url, holder.imageView)
                }
            })
            detail_header_desc.text = "起售数：${it.minCount}  销量：${it.salesCount}  品牌：${it.brand}"
            // A blank desc hides the web description section.
            detail_web_ll.visibility = if (it.desc.isBlank()) View.GONE else View.VISIBLE
            detail_price.text = it.price
            val spannableString = SpannableStringBuilder()
                .append("市场价 ¥")
                .append(it.marketPrice, StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            detail_market_price.text = spannableString
            detail_specs_value.text = it.specs
            detail_specs_ll.visibility = if (it.specs.isNotBlank()) View.VISIBLE else View.GONE
            detail_header_title.text = it.name
        })
        mViewModel.saveCartState.observe(this, {
            // A false result is ignored, with no toast.
            if (!it) return@observe
            "添加购物车成功".shortToast(_mActivity)
            // cartGoods == 0 means this item is not yet counted, so the local count grows only on
            // the first add. Setting it to 1 stops repeat adds from counting again: a count of 2
            // becomes 3 on the first add and stays 3 after that.
            if (data.cartGoods == 0) {
                SpSetting.cartCount += 1
                detail_bottom_cart_num.text = SpSetting.cartCount.toString()
                detail_bottom_cart_num.visibility =
                    if (SpSetting.cartCount == 0) View.GONE else View.VISIBLE
                data.cartGoods = 1
            }
            // Posted after every successful add, even when the count did not change.
            LiveEventBus.get("cart_change", Boolean::class.java).post(true)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_detail
    }

    override fun initView() {
        cart_apply.setOnClickListener {
            // Adding proceeds only when the user is logged in and the details have loaded.
            if (LoginUtils.isLogin(_mActivity)) {
                if (this::data.isInitialized) {
                    mViewModel.saveCartGoods(data.goodsId)
                }
            }
        }
        detail_bottom_cart.setOnClickListener {
            val intent = Intent(_mActivity, MainActivity::class.java)
            intent.putExtra("main_show_position", 3)
            startActivity(intent)
        }
        // The badge starts from the stored count and is hidden when that count is zero.
        detail_bottom_cart_num.text = SpSetting.cartCount.toString()
        detail_bottom_cart_num.visibility = if (SpSetting.cartCount == 0) View.GONE else View.VISIBLE
        detail_bottom_share.setOnClickListener {
            val intent = Intent(_mActivity, MineAboutActivity::class.java)
            intent.putExtra("is_about", false)
            startActivity(intent)
        }
        detail_bottom_brand.setOnClickListener {
            if (this::data.isInitialized) {
                val intent = Intent(_mActivity, SortListActivity::class.java)
                // The brand list is opened by the item's brand ticket, with the brand name as its
                // title.
                intent.putExtra("sort_br_ticket", data.brTicket)
                intent.putExtra("sort_title", data.brand)
                startActivity(intent)
            }
        }

        // Settings are applied before loadUrl so that the first page load uses them.
        initWebSetting()
        // The page is addressed by the goods ticket alone, so it loads independently of the
        // view-model request.
        detail_web.loadUrl("https://www.shop.example/app/detail/$ticket?platform=android")
    }

    private fun initWebSetting() {
        val webSetting: WebSettings = detail_web.settings
        webSetting.domStorageEnabled = true       //打开本地缓存提供JS调用,至关重要
        webSetting.javaScriptEnabled = true        //支持js
        webSetting.setSupportZoom(true)        //支持缩放
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.blockNetworkImage = false
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.loadWithOverviewMode = true
        detail_web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("http://") || url.contains("https://")) {
                    view.loadUrl(url)
                }
                return true
            }
        }
    }

    override fun initData() {
        // Starts the detail request; its result arrives through the uiState observer.
        mViewModel.getDetail(ticket)
    }


    fun shareGoods() {
        // Until the details load, tapping the more icon does nothing.
        if (this::data.isInitialized) {
            ShareView.getInstance()
                .inActivity(_mActivity as AppCompatActivity)
                .locationView(detail_bottom)
                .setShowCollection(false)
                .setShareListener(object : ShareView.ShareListener {
                    // Each share target passes its own mode to share, which hands it unchanged to
                    // WeChatUtils.
                    override fun onShareWeChatListener() {
                        share(0)
                    }

                    override fun onShareTimeLineListener() {
                        share(1)
                    }

                    override fun onShareFavoriteListener() {
                        share(2)
                    }

                    override fun onWebClickListener() {
                    }

                    override fun onCopyListener() {
                        // Copies the same ticket-based detail link that share sends in its web
                        // page message.
                        SocialUtils.getSocialUtils()
                            .copyText("https://www.shop.example/detail/$ticket")
                    }

                    override fun onSaveListener() {
                    }
                })
                .show()
        }
    }

    private fun share(mode: Int) {
        // The bitmap loading and the WeChat call run on a new thread, off the main thread.
        Thread {
            val msg = WXMediaMessage()
            // Only the first banner image is used as the thumbnail; if it cannot be obtained, the
            // launcher icon is used instead.
            var bitmap = BitmapUtils.getLocalOrNetBitmap(data.image.split("|")[0])
            if (bitmap == null) {
                bitmap =
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            }
            msg.title = data.name
            msg.thumbData =
                BitmapUtils.getBitmapUtils().compressBitmapToData(bitmap!!, 32f)
            val webPage = WXWebpageObject()
            webPage.webpageUrl = "https://www.shop.example/detail/$ticket"
            msg.mediaObject = webPage
            // The brand name serves as the message description shown under the title.
            msg.description = data.brand
            WeChatUtils.getWechatUtils()
                .shareToWechat(_mActivity, msg, mode)
        }.start()
    }

}
