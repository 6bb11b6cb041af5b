/*
 * Covers the news screen and the two screens it leads to. NewsTest checks the four tabs and paging
 * in the first tab. It also checks row layouts by cover count, a failed second page retried from
 * the load-more footer, refresh back to page 1, a column tab and opening an item. NewsDetailTest
 * checks the article WebView's URL, the text zoom from SpSetting.textSize, link handling and
 * copy-link sharing. WebScreenTest checks that WebViewActivity.toActivity loads the given URL and
 * shows the page title.
 */
package com.data.pjw.browse

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.data.ms.data.response.GetNewsListResponseBean.ListBean
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.stub.server.ShopServer
import com.data.pjw.ui.art.ArtActivity
import com.data.pjw.ui.art.child.ArtChildAdapter
import com.data.pjw.ui.news_detail.NEWS_BEAN
import com.data.pjw.ui.news_detail.NewsDetailActivity
import com.data.pjw.ui.web.WebViewActivity
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** 动态: news tabs with 推荐 first, each a paged news list. */
class NewsTest : ShopTest() {

    /** Restarts the server with 20 more, older news in 养车知识, so 推荐 runs to a second page. */
    private fun moreNews(port: Int = 0) {
        // Copies the third seeded news twenty times with ids 10 to 29 and older times, so the
        // copies sort after the existing news in a newest-first list.
        val seed = JsonParser().parse(File("stubs/server/seed.json").readText()).asJsonObject
        val news = seed.getAsJsonArray("news")
        for (i in 10..29) news.add(news[2].deepCopy().asJsonObject.apply {
            addProperty("news_id", "$i"); addProperty("time", "2023-01-$i 08:00:00")
        })
        // The changed seed goes to a temp file deleted when the JVM exits.
        val file = File.createTempFile("seed", ".json")
        file.deleteOnExit()
        file.writeText(seed.toString())
        server.stop()
        System.setProperty("pjw.server.seed", file.path)
        server = ShopServer.start(port)
        // The seed property is cleared right after the start, so it applies to this start only.
        System.clearProperty("pjw.server.seed")
        // With the old port passed in, the server returns where the screen already points; with 0
        // the app is pointed at whatever port was given.
        System.setProperty("pjw.server.url", "http://127.0.0.1:${server.port()}/")
    }

    @Test
    fun newsTabsListByCoverCountWithRefreshAndLoadMore() {
        moreNews()
        val art = buildActivity(ArtActivity::class.java).setup().get()
        val tabs = art.findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        waitTicking { tabs.tabCount == 4 }
        assertEquals(listOf("推荐", "行业资讯", "养车知识", "品牌动态"), (0..3).map { tabs.getTitleView(it).text.toString() })

        // 推荐: every column, newest first, 20 a page; the item layout follows the cover count.
        val page = newsPage(art, 0)
        val rv = page.findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        fun news() = rv.items<ListBean>()
        // 20 items is page 1 of the first tab, and the refresh must be idle as well.
        waitTicking { news().size == 20 && refresh.state == RefreshState.None }
        assertEquals((1..7).map { "$it" }, news().take(7).map { it.newsId })
        // The port is kept so moreNews can bring the server back on it below.
        val port = server.port()
        server.stop() // page 2 fails, and the footer's retry asks for it again
        layoutAll(rv)
        // Row layouts follow the cover count: row 0 has no image view, row 1 a single ImageView,
        // and row 3 a nested list of 3 covers.
        assertNull(rv.row(0).findViewById<View>(R.id.recommend_image)) // no cover
        assertTrue(rv.row(1).findViewById<View>(R.id.recommend_image) is ImageView) // one cover
        assertEquals(3, rv.row(3).findViewById<RecyclerView>(R.id.recommend_image).adapter!!.itemCount)
        assertEquals("配件网  100热度  2024-06-30", rv.row(0).text(R.id.recommend_type))
        val more = (rv.adapter as ArtChildAdapter).loadMoreModule
        waitTicking { more.loadMoreStatus == LoadMoreStatus.Fail }
        moreNews(port)
        more.loadMoreToLoading()
        // The 7 seeded plus 20 added news make 27 over two pages, so the retried page 2 brought
        // the last 7.
        waitTicking { news().size == 27 }
        refresh.autoRefresh()
        // A refresh replaces the list with page 1, so the count drops from 27 back to 20.
        waitTicking { news().size == 20 && refresh.state == RefreshState.None } // page 1 again

        // A column tab lists that column only.
        val column = newsPage(art, 2).findViewById<RecyclerView>(R.id.recyclerView)
        waitTicking { column.items<ListBean>().size == 20 }
        // The column tab shows only its own news, newest first, starting at 3, 4 and 5; it reaches
        // 20 because the added copies belong to this column.
        assertEquals(listOf("3", "4", "5"), column.items<ListBean>().take(3).map { it.newsId })

        layoutAll(rv)
        rv.row(0).performClick()
        // The tapped row's bean travels whole as the NEWS_BEAN parcelable and must equal the
        // list's item.
        assertEquals(news()[0], started(art, NewsDetailActivity::class.java).getParcelableExtra<ListBean>(NEWS_BEAN))
    }
}

/** A news article in a WebView, reached from the 动态 list. */
class NewsDetailTest : ShopTest() {

    @Test
    fun articlePageZoomsOpensLinksInWebScreenAndShares() {
        // With textSize 3 the detail sets the WebView's textZoom to 110, as checked below.
        SpSetting.textSize = 3
        val art = buildActivity(ArtActivity::class.java).setup().get()
        val rv = newsPage(art, 0).findViewById<RecyclerView>(R.id.recyclerView)
        waitTicking { rv.adapter!!.itemCount > 1 }
        layoutAll(rv)
        rv.row(0).performClick()
        // The detail is built from the intent the list started, so it receives the tapped row's
        // NEWS_BEAN.
        val detail = buildActivity(NewsDetailActivity::class.java, started(art, NewsDetailActivity::class.java)).setup().get()

        val web = detail.findViewById<WebView>(R.id.web_view)
        assertEquals("https://www.pjw.cn/app/news-detail/1", shadowOf(web).lastLoadedUrl)
        assertEquals(110, web.settings.textZoom)
        val client = shadowOf(web).webViewClient
        // true means the WebView does not load the tel link, and no screen is started for it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"))
        assertNull(shadowOf(detail).nextStartedActivity)
        // A web link is intercepted as well and opened in WebViewActivity with its URL as web_url.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.pjw.cn/a/2"))
        assertEquals("https://www.pjw.cn/a/2", started(detail, WebViewActivity::class.java).getStringExtra("web_url"))

        detail.findViewById<View>(R.id.include_header_last_iv).performClick()
        latestPopup().contentView.findViewById<View>(R.id.view_share_copy).performClick()
        // The copied share link differs from the URL the WebView loaded.
        assertEquals("https://www.pjw.cn/a/1", clipboardText())
        assertTrue(ShadowToast.showedToast("复制成功"))
    }
}

/** The web screen. */
class WebScreenTest : ShopTest() {

    @Test
    fun toActivityLoadsTheUrlAndShowsThePageTitle() {
        // A bare Activity serves as the caller, so the intent toActivity starts can be read from
        // its shadow.
        val host = buildActivity(Activity::class.java).setup().get()
        val url = "http://127.0.0.1:${server.port()}/static/privacy.png"
        WebViewActivity.toActivity(host, url)
        val screen = buildActivity(WebViewActivity::class.java, started(host, WebViewActivity::class.java)).setup().get()
        val web = screen.findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The title callback is invoked directly; the screen copies the title it receives into its
        // header.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "隐私政策")
        assertEquals("隐私政策", screen.text(R.id.include_header_title))
    }
}
