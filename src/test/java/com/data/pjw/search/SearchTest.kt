/*
 * Tests SearchActivity from three entry points: the home search bar, a plain open, and
 * SearchActivity.toActivity with a keyword. A search sets the field and fires the IME search
 * action. Results show in the list inside content_frame whose adapter is RecommendChildAdapter,
 * and history is read from SpSetting.history as a JSON string array. The first test checks results
 * against the server's goods tickets and that a goods tap needs a login. The second checks the
 * order, cap and clearing of history. The third checks that a launch keyword searches at once and
 * that page 2 keeps it.
 */
package com.data.pjw.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.home.goodsTickets
import com.data.pjw.home.started
import com.data.pjw.home.tap
import com.data.pjw.home.toEnd
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.login.PhoneLoginActivity
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.home.HomeFragment
import com.data.pjw.ui.main.home.recommend.child.RecommendChildAdapter
import com.data.pjw.ui.search.SearchActivity
import com.data.pjw.ui.search.history.SearchHistoryAdapter
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Search, its history, hot words and results. */
class SearchTest : ShopTest() {

    private lateinit var search: SearchActivity

    /**
     * Keeps the activity in search so later reads of results and history views reach it; a null
     * intent builds it with the default intent.
     */
    private fun open(intent: Intent? = null): EditText {
        search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        return search.findViewById(R.id.searchEdit)
    }

    private fun EditText.search(words: String) {
        setText(words)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitTicking { true }
    }

    /**
     * Walks the view tree under content_frame depth first and returns the first RecyclerView whose
     * adapter is RecommendChildAdapter; first throws if there is none.
     */
    private fun results(): RecyclerView =
        search.findViewById<View>(R.id.content_frame).let { frame ->
            fun lists(v: View): List<RecyclerView> = when (v) {
                is RecyclerView -> listOf(v)
                is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
                else -> emptyList()
            }
            lists(frame).first { it.adapter is RecommendChildAdapter }
        }

    /**
     * Decodes the stored JSON array into a list, newest term first.
     */
    private fun history(): List<String> = Gson().fromJson(SpSetting.history, Array<String>::class.java).toList()

    @Test
    fun searchFromHomeShowsGoodsAndAsksLoginBeforeDetail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
        home.requireView().findViewById<View>(R.id.searchLl).performClick()
        // The home bar starts SearchActivity, and that started intent opens it as a user would
        // reach it.
        open(started(SearchActivity::class.java)).search("博世")
        val list = results()
        val goods = list.adapter as RecommendChildAdapter
        waitTicking { goods.data.isNotEmpty() }
        // goodsTickets asks the server for the same keyword, so the first page must match the
        // server's order.
        assertEquals(goodsTickets("keywords" to "博世"), goods.data.map { it.ticket })
        assertEquals(listOf("博世"), history())

        list.tap(1)
        // Without a login the tap opens PhoneLoginActivity, which carries the detail intent in
        // "login_intent".
        val resume = started(PhoneLoginActivity::class.java).getParcelableExtra<Intent>("login_intent")!!
        assertEquals(GoodsDetailActivity::class.java.name, resume.component!!.className)
        assertEquals(goods.data[1].ticket, resume.getStringExtra("goods_ticket"))

        loginAsAdmin()
        // After login the same tap opens GoodsDetailActivity directly with the tapped goods'
        // ticket.
        list.tap(1)
        assertEquals(goods.data[1].ticket, started(GoodsDetailActivity::class.java).getStringExtra("goods_ticket"))
    }

    @Test
    fun historyKeepsNewestFirstMovesRepeatsIsCappedAndClears() {
        // Seeds 21 entries, one more than the 20 the search trims to.
        SpSetting.history = Gson().toJson((1..21).map { "h$it" })
        val edit = open()
        val tags = search.findViewById<ViewGroup>(R.id.history_flex)
        assertEquals((1..21).map { "h$it" }, (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        val hot = search.findViewById<RecyclerView>(R.id.recyclerView).adapter as SearchHistoryAdapter
        // The hot-word list under recyclerView holds six words.
        assertEquals(6, hot.data.size)

        // A full list drops its oldest entries down to 20 before the new term goes in front.
        edit.search("h5")
        // 21 are stored, so h21 is dropped, leaving h1 to h20. h5 then moves from its place to the
        // front, giving 20 entries: h5, h1 to h4, h6 to h20.
        assertEquals(listOf("h5") + (1..20).map { "h$it" }.minus("h5"), history())
        edit.search("new")
        assertEquals(listOf("new", "h5", "h1"), history().take(3))
        // From 20 entries nothing is dropped, so adding "new" makes 21.
        assertEquals(21, history().size)

        edit.setText("")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Empty input is refused with a toast and leaves history unchanged.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals("new", history()[0])

        // Emptied input shows the history again; a tag searches its words.
        waitTicking { tags.isShown }
        // The tags are rebuilt with the newest term first.
        assertEquals("new", (tags.getChildAt(0) as TextView).text.toString())
        (0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == "h1" }.performClick()
        waitTicking { true }
        assertEquals("h1", edit.text.toString())
        // Tapping h1 searches it and moves it to the front.
        assertEquals(listOf("h1", "new", "h5"), history().take(3))

        // searchClear empties the field; flex_del clears the stored history to an empty string and
        // hides the history block.
        search.findViewById<View>(R.id.searchClear).performClick()
        search.findViewById<View>(R.id.flex_del).performClick()
        assertEquals("", SpSetting.history)
        assertEquals(View.GONE, search.findViewById<View>(R.id.history_flex_ll).visibility)
    }

    @Test
    fun launchHintSearchesAtOnceAndLoadMoreKeepsTheKeyword() {
        // "0" is in 23 goods' names: a page of 20, then 3.
        SearchActivity.toActivity(Robolectric.setupActivity(Activity::class.java), "0")
        // toActivity started SearchActivity from a bare Activity, and its intent carries the
        // keyword.
        val edit = open(started(SearchActivity::class.java))
        val list = results()
        val goods = list.adapter as RecommendChildAdapter
        waitTicking { goods.data.size == 20 }
        assertEquals("0", edit.text.toString())
        // The launch keyword is searched and saved without any editor action.
        assertEquals(listOf("0"), history())
        // Scrolling to the end triggers load more, which must send the same keyword to get page 2.
        list.toEnd()
        waitTicking { goods.data.size == 23 }
        // Page 1, then page 2, for the keyword "0", in the server's order.
        assertEquals(goodsTickets("keywords" to "0") + goodsTickets("keywords" to "0", "page" to "2"),
            goods.data.map { it.ticket })
    }
}
