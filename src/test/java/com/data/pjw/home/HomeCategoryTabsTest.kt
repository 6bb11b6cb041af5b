/*
 * Tests the home screen's category tabs. The first tab is 推荐, and the rest come from the server's
 * category list, each backed by a HomeChildFragment with a two-column goods grid. The tests
 * compare the tabs and grids with what the server returns, check paging by 20 with a retry after a
 * failed page, refresh, and a restore from saved state, and tap the two header icons. openHome
 * sets main and home, which the tests read afterwards.
 */
package com.data.pjw.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.home.HomeFragment
import com.data.pjw.ui.main.home.child.HomeChildFragment
import com.data.pjw.ui.main.home.recommend.child.RecommendChildAdapter
import com.data.pjw.ui.main.sort.SortFragment
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The home screen's category tabs, their goods grids, and its two icons. */
class HomeCategoryTabsTest : ShopTest() {

    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    private fun openHome(): SlidingTabLayout {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment is looked up by a tag equal to its class name.
        home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        val tabs = home.requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        // More than one tab means the server's categories have arrived after 推荐.
        waitTicking { tabs.tabCount > 1 }
        return tabs
    }

    @Test
    fun categoriesBecomeTabsShowingTheirGoods() {
        val tabs = openHome()
        val names = post("Home/getCategoryList").getAsJsonObject("data").getAsJsonArray("list")
            .map { (it as JsonObject).get("name").asString }
        // Tab order is 推荐 followed by the categories in server order, so index 2 is the second
        // category.
        assertEquals(listOf("推荐") + names, (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })

        (tabs.getTitleView(2).parent as View).performClick()
        waitTicking { true }
        assertEquals(2, home.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        // fragmentList lines up with the tabs, so index 2 is the grid for the tab that was
        // clicked.
        val grid = (home.fragmentList[2] as HomeChildFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val goods = grid.adapter as RecommendChildAdapter
        waitTicking { goods.data.isNotEmpty() }
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        // The grid shows exactly the server's first page for that category ticket.
        assertEquals(goodsTickets("ca_ticket" to "aeb92cb15205ae9169c3f326bc75a215"), goods.data.map { it.ticket })

        home.requireView().findViewById<View>(R.id.homeMessage).performClick()
        // The default given here is true, so a false result means the message icon set is_about to
        // false itself.
        assertFalse(started(MineAboutActivity::class.java).getBooleanExtra("is_about", true))

        home.requireView().findViewById<View>(R.id.tabEditIv).performClick()
        waitTicking { true }
        assertTrue(home.isHidden)
        // The edit icon switches to the sort tab in the same activity: home hidden, sort shown.
        assertFalse(main.supportFragmentManager.findFragmentByTag(SortFragment::class.java.name)!!.isHidden)
    }

    @Test
    fun gridsLoadAgainWhenTheScreenIsRestored() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun grids(main: MainActivity) = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
            .childFragmentManager.fragments.filterIsInstance<HomeChildFragment>()
            .map { (it.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as RecommendChildAdapter).data }
        // All four category grids must exist before the state is saved, so that the restore has
        // all four to bring back.
        waitTicking { grids(first.get()).size == 4 }
        val state = Bundle()
        first.saveInstanceState(state).pause().stop().destroy()
        // As after the process was ended: the restored grids know their categories.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        // Every restored grid fills again, which needs each one to get its category back from the
        // saved state.
        waitTicking { grids(main).size == 4 && grids(main).all { it.isNotEmpty() } }
    }

    @Test
    fun gridLoadsMoreByTwentyAndRefreshStartsOver() {
        openHome()
        // 保养用品 and its children hold 22 goods: a full page of 20, then 2.
        val ticket = "bc1638d6c4aec01151b945724057b81d"
        // fragmentList[1] is the first category tab, 保养用品.
        val child = home.fragmentList[1].requireView()
        val grid = child.findViewById<RecyclerView>(R.id.recyclerView)
        val goods = grid.adapter as RecommendChildAdapter
        waitTicking { goods.data.size == 20 }
        assertEquals(goodsTickets("ca_ticket" to ticket), goods.data.map { it.ticket })

        // A failed page is asked for again by the footer's retry.
        offline {
            grid.toEnd()
            waitTicking { goods.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        }
        // Back online, this asks for the failed page again, as the footer's retry would.
        goods.loadMoreModule.loadMoreToLoading()
        waitTicking { goods.data.size == 22 }
        assertEquals(goodsTickets("ca_ticket" to ticket) + goodsTickets("ca_ticket" to ticket, "page" to "2"),
            goods.data.map { it.ticket })
        // Page 2 brought only 2 of a possible 20 goods, so loading stops at End.
        assertEquals(LoadMoreStatus.End, goods.loadMoreModule.loadMoreStatus)

        child.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        waitTicking { goods.data.size == 20 }
        // A refresh reloads page 1 only: 20 goods, and Complete instead of End, because more pages
        // may follow again.
        assertEquals(LoadMoreStatus.Complete, goods.loadMoreModule.loadMoreStatus)
    }
}
