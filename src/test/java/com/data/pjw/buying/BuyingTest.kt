/*
 * Shared steps for the buying tests. Screens opened through open() are recorded and destroyed
 * after each test. Other helpers read lists, the cart and orders straight from the server for the
 * admin account, or create addresses and orders there. The next() and pickAddress() helpers follow
 * the intents a screen started, so a test can walk from one screen into the next, and can hand an
 * address choice back as an activity result.
 */
package com.data.pjw.buying

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.mine_address.MineAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Steps shared by the buying tests (login, cart, pay, addresses, orders); screens are destroyed after each test. */
abstract class BuyingTest : ShopTest() {
    /**
     * Controllers in the order they were opened; closeScreens walks this list newest first.
     */
    private val screens = ArrayList<ActivityController<*>>()
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * By default the screen is opened with a plain intent for its own class. next() passes in the
     * intent the previous screen actually started, so its extras arrive.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()

    /** Opens the screen [from] started last, which must be [cls]. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // This consumes the started intent, so a second call sees the next one or none.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    @After
    fun closeScreens() = screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    val Activity.screen: View get() = window.decorView

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** In the address list [from] opened last, taps address [row] and hands the answer back to [from]. */
    fun pickAddress(from: Activity, row: Int) {
        // The intent is peeked, not consumed, before next() consumes it, because receiveResult
        // must be given the same request intent. Swapping the two lines would lose it.
        val asked = shadowOf(from).peekNextStartedActivity()
        val pick = next(from, MineAddressActivity::class.java)
        val addresses = pick.findViewById<RecyclerView>(R.id.recyclerView)
        // Row [row] can only be tapped once the address list has loaded past it.
        waitFor { addresses.adapter!!.itemCount > row }
        addresses.row(row).performClick()
        // Delivers whatever result code and intent the address screen set, as the answer to the
        // original request.
        shadowOf(from).receiveResult(asked, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
    }

    /** Lays out all rows (as scrolling to the end would); row [i]. */
    fun RecyclerView.row(i: Int): View {
        // The width is fixed at 1080 and the height is allowed up to 50000, so every row of an
        // ordinary list is laid out. A holder exists for any index below itemCount.
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(50000, AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A list of the shop account as the server holds it. */
    fun serverList(path: String) = post(path, "uid" to ADMIN_UID, "page" to "1", "num" to "100")
        .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }

    /**
     * An empty count leaves the quantity to the server.
     */
    fun addToCart(goodsId: String, count: String = "") =
        post("Save/saveCartGoods", "uid" to ADMIN_UID, "goods_id" to goodsId, "count" to count)

    /** The server's cart: goods id to count. */
    fun serverCart() = serverList("Mine/getCartData").flatMap { it.getAsJsonArray("goods_arr") }
        .associate { it.asJsonObject["goods_id"].asString to it.asJsonObject["count"].asInt }

    fun serverOrders() = serverList("Mine/getOrderData")

    /**
     * The address id is found again by name, so names must be unique within a test. With
     * duplicates, the first listed match is returned.
     */
    fun addAddress(name: String, address: String, default: String = "0"): String {
        post("Save/saveAddress", "uid" to ADMIN_UID, "name" to name, "mobile" to "13900001111",
            "region" to "北京市北京市朝阳区", "address" to address, "default" to default)
        return serverList("Mine/getAddressData").first { it["name"].asString == name }["address_id"].asString
    }

    /**
     * goods_args is a JSON array string with a single item, carrying the count as a string. The
     * order id comes back from data.order_id.
     */
    fun createOrder(goodsId: String, num: Int, fee: String, addressId: String) = post("Save/createOrder",
        "uid" to ADMIN_UID, "address_id" to addressId, "total_fee" to fee,
        "goods_args" to "[{\"goods_id\":\"$goodsId\",\"goods_num\":\"$num\"}]").getAsJsonObject("data")["order_id"].asString
}
