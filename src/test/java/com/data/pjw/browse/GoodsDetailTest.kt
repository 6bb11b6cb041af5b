/*
 * Opens the goods detail for one seeded goods and checks the struck-through market price, the
 * specs and the description. It checks add-to-cart logged out, logged in and with a login the
 * server refuses. It also follows the links to cart, brand and share screens and the share popup.
 * open waits for the price text, so every check starts after the detail has loaded. The test with
 * the server stopped shows the brand link starts nothing before that.
 */
package com.data.pjw.browse

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.login.PhoneLoginActivity
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.data.pjw.ui.sort_list.SortListActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Goods detail, add to cart, its links and the share menu. */
class GoodsDetailTest : ShopTest() {

    private val ticket = "d96bf0295f0803bcafab1a704c1fb750" // goods 1

    private fun open(): GoodsDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java)
            .putExtra("goods_ticket", ticket)
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // The price text matches only once the server's answer is shown, so this marks the detail
        // as loaded.
        waitTicking { detail.text(R.id.detail_price) == "328.00" }
        return detail
    }

    private fun click(detail: GoodsDetailActivity, id: Int) = detail.findViewById<View>(id).performClick()

    @Test
    fun showsServerGoodsAddsToCartOnceAndLinksOn() {
        val detail = open()
        val market = detail.findViewById<TextView>(R.id.detail_market_price).text as Spanned
        assertEquals("市场价 ¥398.00", market.toString())
        val strike = market.getSpans(0, market.length, StrikethroughSpan::class.java).single()
        // The strike span starts at the amount, so the text before it is not struck through.
        assertEquals(market.indexOf("398.00"), market.getSpanStart(strike))
        assertEquals("4L", detail.text(R.id.detail_specs_value))
        assertEquals("起售数：1  销量：860  品牌：嘉实多", detail.text(R.id.detail_header_desc))

        // Logged out: login first. Logged in: the server cart grows each time, the badge once.
        click(detail, R.id.cart_apply)
        // Logged out, add to cart starts the login screen instead.
        started(detail, PhoneLoginActivity::class.java)
        loginAsAdmin()
        val changes = ArrayList<Boolean>()
        // Records each cart_change event, so changes.size counts the successful adds.
        val observer = Observer<Boolean> { changes.add(it) }
        LiveEventBus.get("cart_change", Boolean::class.java).observeForever(observer)
        for (n in 1..2) {
            click(detail, R.id.cart_apply)
            waitTicking { changes.size == n }
            assertTrue(ShadowToast.showedToast("添加购物车成功"))
            // The badge reads 1 after both adds while the server line below counts 2, so the badge
            // does not follow the quantity.
            assertEquals("1", detail.text(R.id.detail_bottom_cart_num))
            assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.detail_bottom_cart_num).visibility)
        }
        // The event bus outlives this activity, so the observer is removed once the counting is
        // done.
        LiveEventBus.get("cart_change", Boolean::class.java).removeObserver(observer)
        // single throws unless the server cart holds exactly one group with one line, which must
        // be goods 1 with count 2.
        val line = post("Mine/getCartData", "uid" to ADMIN_UID).getAsJsonObject("data")
            .getAsJsonArray("list").single().asJsonObject.getAsJsonArray("goods_arr").single().asJsonObject
        assertEquals("1", line["goods_id"].asString)
        assertEquals(2, line["count"].asInt)

        click(detail, R.id.detail_bottom_cart)
        // -1 as the default makes a missing main_show_position extra fail.
        assertEquals(3, started(detail, MainActivity::class.java).getIntExtra("main_show_position", -1))
        click(detail, R.id.detail_bottom_brand)
        assertEquals("2a40a50257e39e4e64a96d8e41aeaafc", started(detail, SortListActivity::class.java).getStringExtra("sort_br_ticket"))
        click(detail, R.id.detail_bottom_share)
        // true as the default means this passes only if is_about is present and false.
        assertFalse(started(detail, MineAboutActivity::class.java).getBooleanExtra("is_about", true))

        // Share menu: copy link; WeChat (no WeChat app here).
        click(detail, R.id.include_header_last_iv)
        latestPopup().contentView.findViewById<View>(R.id.view_share_copy).performClick()
        // The copy item closes the popup as well as filling the clipboard.
        assertFalse(latestPopup().isShowing)
        assertEquals("https://www.shop.example/detail/$ticket", clipboardText())
        assertTrue(ShadowToast.showedToast("复制成功"))
        click(detail, R.id.include_header_last_iv)
        latestPopup().contentView.findViewById<View>(R.id.view_share_wechat).performClick()
        waitTicking { ShadowToast.showedToast("您还未安装微信客户端") }
    }

    @Test
    fun brandTapBeforeTheDetailHasLoadedDoesNothing() {
        server.stop()
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java)
            .putExtra("goods_ticket", ticket)
        val detail = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // With the server stopped the detail never loads; the brand tap below must then start
        // nothing.
        waitTicking { ShadowToast.showedToast("网络连接失败") }
        click(detail, R.id.detail_bottom_brand)
        // nextStartedActivity is null when no activity was started.
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun refusedAddLeavesTheBadge() {
        SpSetting.uid = "no-such-user" // a stale login the server refuses
        val detail = open()
        click(detail, R.id.cart_apply)
        waitTicking { ShadowToast.showedToast("请先登录") }
        // Idling the main looper for a second lets any late success handling run before asserting
        // that it never came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ShadowToast.showedToast("添加购物车成功"))
        // The refused add leaves cartCount at 0 and the badge hidden.
        assertEquals(0, SpSetting.cartCount)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.detail_bottom_cart_num).visibility)
    }
}
