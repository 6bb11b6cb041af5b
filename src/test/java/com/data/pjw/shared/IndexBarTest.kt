/*
 * Covers two rules of the brand tab: the suspension tag each brand gets from its name, and an
 * IndexBar driven by touch events. The bar is given the same rows and layout manager as a
 * RecyclerView over a BrandAdapter, so one touch both sets the hint TextView and scrolls the list.
 * The list is measured and laid out again after each touch because a RecyclerView applies a scroll
 * request only at its next layout.
 */
package com.data.pjw.shared

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.ShopTest
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.indexlib.IndexBar.widget.IndexBar
import com.data.pjw.ui.main.brand.BrandAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

/** The brand tab's rules: pinyin initials of the brands and the letter index bar that scrolls the list. */
class IndexBarTest : ShopTest() {

    /**
     * Builds a brand from its name alone; only the name decides the tag these tests check.
     */
    private fun brand(name: String) = GetBrandListResponseBean.ListBean("t$name", name, "")

    @Test
    fun initialsComeFromPinyinWithHashForNone() {
        // Chinese names give their upper-case pinyin initial and Latin names their own upper-case
        // initial, while a name starting with a digit, or an empty one, gives "#".
        assertEquals(listOf("B", "A", "Z", "#", "#"),
            listOf("宝马", "apple", "中联", "3M", "").map { brand(it).getSuspensionTag() })
    }

    @Test
    fun realIndexShowsPresentLettersAndTouchScrollsToTheFirstRow() {
        val context = themed()
        // The rows come already in tag order, A, A, B, D, D and #, at positions 0 to 5, so the
        // letters present are A, B, D and #.
        val rows = listOf("阿里", "安踏", "博世", "德力西", "东成", "3M").map { brand(it) }
        val layoutManager = LinearLayoutManager(context)
        val list = RecyclerView(context).apply { this.layoutManager = layoutManager; adapter = BrandAdapter().apply { setList(rows) } }
        fun layoutList() {
            // A list only 10 px high shows about one row, so its first visible position follows
            // the scroll target.
            list.measure(exactly(300), exactly(10))
            list.layout(0, 0, 300, 10)
        }
        layoutList()
        val hint = TextView(context).apply { visibility = View.GONE }
        // With the real index on, the test expects the bar to list only the letters present in the
        // rows, which is four letters here rather than a full alphabet.
        val bar = IndexBar(context).setmPressedShowTextView(hint).setNeedRealIndex(true)
            .setmLayoutManager(layoutManager).setmSourceDatas(rows)
        bar.measure(exactly(40), exactly(400))
        bar.layout(0, 0, 40, 400)
        // Every touch is at x 20, the middle of the 40 px bar, and hands a fresh MotionEvent to
        // the bar.
        fun touch(action: Int, y: Float) = bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20f, y, 0))

        // Four letters present: each takes a quarter of the bar.
        val shown = (0 until 4).map { touch(MotionEvent.ACTION_DOWN, 50f + 100 * it); hint.text.toString() }
        // The touches at y 50, 150, 250 and 350 fall in the middles of the four 100 px bands of
        // the 400 px bar.
        assertEquals(listOf("A", "B", "D", "#"), shown)

        // y 250 is in the third band, D, and the first D row is at position 3, which the list
        // should start at after the next layout.
        touch(MotionEvent.ACTION_DOWN, 250f)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals("D", hint.text.toString())
        layoutList()
        assertEquals(3, layoutManager.findFirstVisibleItemPosition())
        // Moving to the second band picks B, whose only row is at position 2.
        touch(MotionEvent.ACTION_MOVE, 150f)
        layoutList()
        assertEquals(2, layoutManager.findFirstVisibleItemPosition())
        // Lifting the finger hides the hint again.
        touch(MotionEvent.ACTION_UP, 150f)
        assertEquals(View.GONE, hint.visibility)
    }
}
