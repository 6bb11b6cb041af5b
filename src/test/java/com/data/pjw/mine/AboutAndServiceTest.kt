/*
 * Checks MineAboutActivity in its two modes, chosen by the "is_about" boolean extra: true gives
 * the about page and false the customer-service page. open builds the activity through Robolectric
 * with that extra. screen taps one value row, checks the copy toast, then reads back the header
 * title, the four row titles and the clipboard's first item. The about test also clicks the footer
 * and expects WebViewActivity to start with a "web_url" extra.
 */
package com.data.pjw.mine

import android.content.*
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.data.pjw.ui.web.WebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** About and customer service, opened as the mine rows open them. */
class AboutAndServiceTest : ShopTest() {

    // setup() runs the activity through create, start and resume, so the list and header are bound
    // before screen reads them.
    private fun open(isAbout: Boolean) = Robolectric.buildActivity(MineAboutActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MineAboutActivity::class.java).putExtra("is_about", isAbout)).setup().get()

    /** The title, the four rows as shown (the header is row 0), and what tapping row [tap] copies. */
    private fun MineAboutActivity.screen(tap: Int): List<Any> {
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        // Value rows are offset by one because adapter position 0 is the header, so tap 1 taps
        // position 2, the second value row.
        rv.tapRow(tap + 1)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The row titles are read after tapRow has laid the list out, so
        // findViewHolderForAdapterPosition has holders for positions 1 to 4.
        return listOf(findViewById<TextView>(R.id.include_header_title).text.toString(), (1..4).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.about_item_title).text.toString()
        }, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aboutRowsCopyTheirValueAndTheFooterOpensPrivacy() {
        val about = open(true)
        assertEquals(listOf("关于配件网", listOf("联系我们", "加盟入住", "商务合作", "其他合作"), "admin@shop.example"),
            about.screen(1))
        about.findViewById<View>(R.id.main_footer).performClick()
        val web = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.shop.example/privacy.html", web.getStringExtra("web_url"))
    }

    @Test
    fun customerServiceRowsCopyTheirValue() {
        // Tap 0 taps position 1, so the clipboard must hold the first row's value.
        assertEquals(listOf("联系客服", listOf("电话", "微信", "QQ", "邮箱"), "0000-5550100"), open(false).screen(0))
    }
}
