/*
 * Opens the brand tab of the main screen and checks the list built from the server: 14 brands
 * sorted by initial, with a header decoration on the first brand of each initial. It also checks
 * that touching the index bar shows a hint letter and scrolls to that initial. A row tap must open
 * the goods list for that brand.
 */
package com.data.pjw.browse

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.indexlib.IndexBar.widget.IndexBar
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.brand.BrandFragment
import com.data.pjw.ui.sort_list.SortListActivity
import com.data.pjw.view.BottomView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The 品牌 tab, brands under their pinyin initials with a letter index. */
class BrandTabTest : ShopTest() {

    @Test
    fun brandsGroupedByInitialIndexScrollsAndTapOpensBrandGoods() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 2 of the bottom bar is the brand tab.
        main.findViewById<BottomView>(R.id.bottomBar).getChildAt(2).performClick()
        val v = main.fragment<BrandFragment>().requireView()
        val rv = v.findViewById<RecyclerView>(R.id.recycler_view)
        fun brands() = rv.items<GetBrandListResponseBean.ListBean>()
        waitTicking { brands().size == 14 }
        assertEquals(listOf("博世", "布雷博", "德尔福"), brands().take(3).map { it.brand })

        // A section header above the first brand of each initial.
        layoutAll(rv)
        val lm = rv.layoutManager as LinearLayoutManager
        // A top decoration taller than zero marks a row that starts a new initial; these 10
        // positions match the 10 letters of the index.
        assertEquals(listOf(0, 2, 3, 5, 6, 7, 8, 9, 12, 13),
            (0 until 14).filter { lm.getTopDecorationHeight(rv.row(it)) > 0 })

        // The index holds the initials present (B D F G H J K M T W); touching F scrolls to 法雷奥.
        rv.requestLayout()
        val index = v.findViewById<IndexBar>(R.id.indexBar)
        val hint = v.findViewById<View>(R.id.tvSideBarHint)
        // Waiting for a measured index and a list back at the top makes the touch below land on a
        // laid-out bar.
        waitTicking { index.height > 0 && lm.findFirstVisibleItemPosition() == 0 }
        // The padded height is split into 10 equal letter cells; 2.5/10 is the middle of the third
        // cell, which holds F after B and D.
        val y = index.paddingTop + (index.height - index.paddingTop - index.paddingBottom) * 2.5f / 10
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, index.width / 2f, y, 0))
        assertEquals("F", v.text(R.id.tvSideBarHint))
        assertEquals(View.VISIBLE, hint.visibility)
        // F's group starts at position 3, so the first visible row becomes 3.
        waitTicking { lm.findFirstVisibleItemPosition() == 3 }
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, index.width / 2f, y, 0))
        assertEquals(View.GONE, hint.visibility)

        rv.row(3).performClick()
        val next = started(main, SortListActivity::class.java)
        // The brand's ticket and name travel as the extras the goods list reads.
        assertEquals(brands()[3].ticket, next.getStringExtra("sort_br_ticket"))
        assertEquals("法雷奥", next.getStringExtra("sort_title"))
    }
}
