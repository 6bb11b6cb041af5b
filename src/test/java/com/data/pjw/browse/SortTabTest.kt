/*
 * Checks the 分类 tab of the main screen: it fills a left list of top categories and a right list of
 * the selected category's children, and opens goods lists, search and the cart. The first test
 * logs in, puts two goods in the server cart, opens the main screen and switches the bottom bar to
 * the tab. It then clicks rows and buttons and checks the intents the fragment starts. The second
 * test stops the server first, so the category request fails, and checks that 全部 then starts
 * nothing.
 */
package com.data.pjw.browse

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.data.pjw.data.response.GetChildCategoryListResponseBean.GetChildCategoryListResponseBeanItem as Child
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.cart.CartFragment
import com.data.pjw.ui.main.sort.SortFragment
import com.data.pjw.ui.search.SearchActivity
import com.data.pjw.ui.sort_list.SortListActivity
import com.data.pjw.view.BottomView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The 分类 tab of the main screen. */
class SortTabTest : ShopTest() {

    @Test
    fun categoriesLeftChildrenRightOpenListsCartAndSearch() {
        loginAsAdmin()
        // Two cart entries, so the tab's cart badge is expected to read "2" once the fragment has
        // loaded.
        post("Save/saveCartGoods", "uid" to ADMIN_UID, "goods_id" to "1")
        post("Save/saveCartGoods", "uid" to ADMIN_UID, "goods_id" to "2")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<BottomView>(R.id.bottomBar)
        // Bottom bar child 1 is the tab the test then reads as SortFragment.
        bar.getChildAt(1).performClick()
        val sort = main.fragment<SortFragment>()
        val v = sort.requireView()
        val left = v.findViewById<RecyclerView>(R.id.recyclerViewLeft)
        val right = v.findViewById<RecyclerView>(R.id.recyclerViewRight)
        fun tops() = left.items<GetCategoryListResponseBean.ListBean>()
        fun children() = right.items<Child>().map { it.name }
        // The later row(1) clicks need row 1 laid out in both lists, so loading is only counted as
        // done once each list has a holder at position 1.
        fun shown() = left.findViewHolderForAdapterPosition(1) != null && right.findViewHolderForAdapterPosition(1) != null
        // The wait covers three separate loads: the child categories, the row layout of both
        // lists, and the cart count.
        waitTicking { children().isNotEmpty() && shown() && v.text(R.id.sort_cart_num) == "2" }
        assertEquals(listOf("保养用品", "制动系统", "电器配件", "车身附件"), tops().map { it.name })
        assertEquals(listOf("机油", "滤清器", "火花塞"), children())
        // With no tap yet, the first top category is the selected one, and the right header
        // carries its name.
        assertEquals("保养用品", v.text(R.id.sort_right_name))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.sort_cart_num).visibility)

        // Another category: highlighted, its children on the right.
        left.row(1).performClick()
        waitTicking { children() == listOf("刹车片", "刹车盘") && shown() }
        assertEquals("制动系统", v.text(R.id.sort_right_name))
        // The sort_left_line marker on a left row is what shows the category as highlighted.
        assertEquals(View.VISIBLE, left.row(1).findViewById<View>(R.id.sort_left_line).visibility)

        // A child → goods list by that child; 全部 → the selected parent's list.
        right.row(1).performClick()
        var next = started(main, SortListActivity::class.java)
        // A child row sends its own ticket as sort_ca_ticket and its own name as the title.
        assertEquals(right.items<Child>()[1].ticket, next.getStringExtra("sort_ca_ticket"))
        assertEquals("刹车盘", next.getStringExtra("sort_title"))
        v.findViewById<View>(R.id.sort_right_all).performClick()
        next = started(main, SortListActivity::class.java)
        // 全部 sends the ticket and name of the parent selected on the left (index 1 after the
        // earlier tap), not those of a child.
        assertEquals(tops()[1].ticket, next.getStringExtra("sort_ca_ticket"))
        assertEquals("制动系统", next.getStringExtra("sort_title"))

        v.findViewById<View>(R.id.sort_search_iv).performClick()
        started(main, SearchActivity::class.java)
        v.findViewById<View>(R.id.sort_car_iv).performClick()
        // The cart icon changes tabs inside the same activity instead of starting a screen: bar
        // position 3, with the sort fragment hidden and the cart fragment shown.
        assertEquals(3, bar.curPosition)
        assertTrue(sort.isHidden)
        assertFalse(main.fragment<CartFragment>().isHidden)
    }

    @Test
    fun allBeforeTheCategoriesHaveComeDoesNothing() {
        // With the server stopped, the category request fails, and the 网络连接失败 toast shows that the
        // failure has been handled.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomView>(R.id.bottomBar).getChildAt(1).performClick()
        waitTicking { ShadowToast.showedToast("网络连接失败") }
        main.fragment<SortFragment>().requireView().findViewById<View>(R.id.sort_right_all).performClick()
        // With no category selected, the 全部 tap must not start any activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
