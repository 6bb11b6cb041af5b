/*
 * Tests the 推荐 page inside the home screen. recommendPage opens the main screen and waits until
 * the page's fragment has a view. Each strip (categories, chosen brands, banner, goods feed) is
 * compared with the server's own answer, and a tap on it is traced to the intent it starts. A
 * second test checks that the four feed tabs and the pager keep each other in step.
 */
package com.data.pjw.home

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.art.ArtActivity
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.home.HomeFragment
import com.data.pjw.ui.main.home.child.HomeChildFragment
import com.data.pjw.ui.main.home.recommend.BrandListAdapter
import com.data.pjw.ui.main.home.recommend.CategoryAdapter
import com.data.pjw.ui.main.home.recommend.HomeRecommendFragment
import com.data.pjw.ui.main.home.recommend.child.RecommendChildAdapter
import com.data.pjw.ui.main.home.recommend.child.RecommendChildFragment
import com.data.pjw.ui.sort_list.SortListActivity
import com.google.gson.JsonObject
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The home recommend page inside the main screen. */
class HomeRecommendTest : ShopTest() {

    private fun recommendPage(): HomeRecommendFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
        // The page is a child of HomeFragment, and its view can arrive after the fragment itself,
        // so the wait needs both.
        waitTicking { home.childFragmentManager.fragments.any { it is HomeRecommendFragment && it.view != null } }
        return home.childFragmentManager.fragments.first { it is HomeRecommendFragment } as HomeRecommendFragment
    }

    @Test
    fun stripsBannerAndFeedOpenTheirScreens() {
        val page = recommendPage().requireView()
        val top = page.findViewById<RecyclerView>(R.id.topRv)
        val categories = top.adapter as CategoryAdapter
        waitTicking { categories.data.size == 5 }
        // Five entries: 动态 followed by the four categories.
        assertEquals(listOf("动态", "保养用品", "制动系统", "电器配件", "车身附件"), categories.data.map { it.name })
        top.tap(0)
        started(ArtActivity::class.java)
        // Position 2 is the second category (position 0 is 动态), so its ticket and name are the
        // ones expected.
        top.tap(2)
        var next = started(SortListActivity::class.java)
        assertEquals("aeb92cb15205ae9169c3f326bc75a215", next.getStringExtra("sort_ca_ticket"))
        assertEquals("制动系统", next.getStringExtra("sort_title"))

        val center = page.findViewById<RecyclerView>(R.id.centerRv)
        val brands = center.adapter as BrandListAdapter
        // The brand strip should match the server's chosen brands: page 1, 8 items, is_choice 1.
        val chosen = post("Home/getBrandList", "page" to "1", "num" to "8", "is_choice" to "1")
            .getAsJsonObject("data").getAsJsonArray("list").map { it as JsonObject }
        waitTicking { brands.data.size == chosen.size }
        assertEquals(chosen.map { it.get("brand").asString }, brands.data.map { it.brand })
        center.tap(1)
        next = started(SortListActivity::class.java)
        assertEquals(chosen[1].get("ticket").asString, next.getStringExtra("sort_br_ticket"))
        assertEquals(chosen[1].get("brand").asString, next.getStringExtra("sort_title"))
        // A brand tap sends a brand ticket and no category ticket.
        assertEquals(null, next.getStringExtra("sort_ca_ticket"))

        val banner = page.findViewById<Banner<*, *>>(R.id.banner)
        waitTicking { banner.adapter != null }
        // Stopping the loop keeps currentItem from moving between reading it and tapping it.
        banner.stop()
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // Banner positions loop, so getRealPosition turns the current position into an index of
        // the banner data.
        val shown = banner.adapter.getRealPosition(banner.currentItem)
        // The tap uses the looped position, because that is the position of the page in the
        // ViewPager2's RecyclerView.
        pages.tap(banner.currentItem)
        val bannerTicket = post("Home/getBannerData").getAsJsonArray("data")[shown].asJsonObject.get("ticket").asString
        assertEquals(bannerTicket, started(GoodsDetailActivity::class.java).getStringExtra("goods_ticket"))

        val pager = page.findViewById<ViewPager>(R.id.viewPager).adapter as FragmentStatePagerAdapter
        val feed = (pager.getItem(0) as RecommendChildFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val goods = feed.adapter as RecommendChildAdapter
        waitTicking { goods.data.size == 20 }
        // The first feed page is the unfiltered goods list, page 1.
        assertEquals(goodsTickets("page" to "1"), goods.data.map { it.ticket })
        // A failed next page is asked for again by the footer's retry.
        offline {
            feed.toEnd()
            waitTicking { goods.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        }
        goods.loadMoreModule.loadMoreToLoading()
        // The retry brings page 2, which is appended after page 1.
        waitTicking { goods.data.size > 20 }
        assertEquals(goodsTickets("page" to "1") + goodsTickets("page" to "2"), goods.data.map { it.ticket })
        feed.tap(3)
        assertEquals(goods.data[3].ticket, started(GoodsDetailActivity::class.java).getStringExtra("goods_ticket"))
    }

    @Test
    fun feedTabsAndPagerFollowEachOther() {
        val page = recommendPage().requireView()
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        val white = ContextCompat.getColor(page.context, R.color.white)
        fun highlighted() = listOf(R.id.main_feeds_tab1_bottom, R.id.main_feeds_tab2_bottom,
            R.id.main_feeds_tab3_bottom, R.id.main_feeds_tab4_bottom)
            .map { page.findViewById<TextView>(it).currentTextColor == white }

        // The third tab maps to pager item 2.
        page.findViewById<LinearLayout>(R.id.main_feeds_tab3).performClick()
        waitTicking { true }
        assertEquals(2, pager.currentItem)
        // Only the chosen tab's bottom text is white, so exactly one entry is true.
        assertEquals(listOf(false, false, true, false), highlighted())

        // Moving the pager directly must move the highlight too.
        pager.currentItem = 1
        waitTicking { true }
        assertEquals(listOf(false, true, false, false), highlighted())

        // The third tab's feed is the 制动系统 goods.
        val adapter = pager.adapter as FragmentStatePagerAdapter
        // Pager item 2, behind the third tab, holds a HomeChildFragment.
        val feed = (adapter.getItem(2) as HomeChildFragment).requireView()
            .findViewById<RecyclerView>(R.id.recyclerView).adapter as RecommendChildAdapter
        waitTicking { feed.data.isNotEmpty() }
        assertEquals(goodsTickets("ca_ticket" to "aeb92cb15205ae9169c3f326bc75a215"), feed.data.map { it.ticket })
    }
}
