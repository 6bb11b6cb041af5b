/*
 * Exercises MineOrderActivity against the test server through BuyingTest's helpers for addresses,
 * orders, the cart and payment. openOrders logs in, makes two orders to one address, closes the
 * second on the server, then waits until the list holds both; the later order appears in row 0.
 * The tests click each row's pay, cancel and delete buttons and check both the list rows and the
 * server orders' status strings. The last test makes the page 2 request fail with an unknown uid
 * and retries it after logging in again.
 */
package com.data.pjw.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.pjw.R
import com.data.pjw.buying.BuyingTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.cart.CartActivity
import com.data.pjw.ui.main.cart.OrderData
import com.data.pjw.ui.mine_order.*
import com.data.pjw.ui.pay.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The order list and what each order's buttons do. */
class MineOrderTest : BuyingTest() {
    /**
     * Order ids set by openOrders: unpaid stays open, and closed is closed on the server.
     */
    private lateinit var unpaid: String
    private lateinit var closed: String
    /**
     * Set in openOrders, or directly in the paging test; shown reads its adapter.
     */
    private lateinit var list: RecyclerView

    /**
     * A getter, so each read returns the adapter's current data rather than a snapshot.
     */
    private val shown get() = (list.adapter as MineOrderAdapter).data

    /** An unpaid order for goods 1, then a cash-on-delivery one for two of goods 4. */
    private fun openOrders(): MineOrderActivity {
        loginAsAdmin()
        val home = addAddress("张三", "建国路1号")
        unpaid = createOrder("1", 1, "328.00", home)
        closed = createOrder("4", 2, "598.00", home)
        post("Save/saveCloseData", "uid" to ADMIN_UID, "order_id" to closed)
        val screen = open(MineOrderActivity::class.java)
        list = screen.findViewById(R.id.recyclerView)
        // Both orders must be loaded before any row is read.
        waitTicking { shown.size == 2 }
        return screen
    }

    private fun View.texts(vararg ids: Int) = ids.map { text(it) }

    private fun View.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Looks the order up by id in the server's list; first throws once that order has been
     * deleted.
     */
    private fun order(id: String) = serverOrders().first { it["order_id"].asString == id }

    @Test
    fun listShowsStatusesPaysAnUnpaidOrderAndBuysAPaidOneAgain() {
        val screen = openOrders()
        // Newest first, so the closed order is row 0. Its pay and delete buttons read 再次购买 and
        // 删除订单, while the unpaid row reads 立即支付 and 修改订单.
        assertEquals(listOf("订单号$closed", "支付成功", "共2件商品", "已付款: ¥598.00", "再次购买", "删除订单"),
            list.row(0).texts(R.id.order_num, R.id.order_state, R.id.order_count, R.id.order_money, R.id.order_pay, R.id.order_delete))
        assertEquals(listOf("订单号$unpaid", "未支付", "需付款: ¥328.00", "立即支付", "修改订单"),
            list.row(1).texts(R.id.order_num, R.id.order_state, R.id.order_money, R.id.order_pay, R.id.order_delete))
        // The cancel button shows only on the unpaid row.
        assertEquals(listOf(false, true), listOf(0, 1).map { list.row(it).shown(R.id.order_cancel)[0] })

        list.row(1).click(R.id.order_pay)
        val pay = next(screen, PayActivity::class.java)
        // The pay screen gets the order id, no goods list, a count of 1 and the money.
        assertEquals(OrderData(unpaid, null, 1, "328.00"), pay.intent.getParcelableExtra<OrderData>("pay_order_bean"))
        val methods = pay.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { methods.adapter!!.itemCount == 3 }
        // Row 2 is 货到付款, the third payment method in the order PayTest lists them.
        methods.row(2).performClick()
        pay.screen.click(R.id.pay_apply)
        waitFor { pay.isFinishing }
        // Paying changes the order's status without adding another order.
        assertEquals(listOf("6", 2), listOf(order(unpaid)["status"].asString, serverOrders().size))

        // Buying the closed order again puts its goods, two of goods 4, in the cart and opens
        // CartActivity.
        list.row(0).click(R.id.order_pay)
        waitFor { ShadowToast.showedToast("添加购物车成功") }
        assertEquals(mapOf("4" to 2), serverCart())
        val cart = next(screen, CartActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { cart.adapter!!.itemCount == 1 }
    }

    @Test
    fun changesAddressCancelsAndDeletes() {
        val screen = openOrders()
        val other = addAddress("李四", "中关村2号")
        // On an unpaid row the delete button edits the order: it opens the address picker, and
        // index 1 picks the second address.
        list.row(1).click(R.id.order_delete)
        pickAddress(screen, 1)
        waitFor { order(unpaid)["address_id"].asString == other }

        list.row(1).click(R.id.order_cancel)
        // Waits for both the server and the list row to show the new status, so the row is rebound
        // before its texts are read.
        waitFor { order(unpaid)["status"].asString == "1" && shown[1].status == "1" }
        assertEquals(listOf("取消订单", "删除订单"), list.row(1).texts(R.id.order_state, R.id.order_delete))
        assertEquals(listOf(false, false), list.row(1).shown(R.id.order_pay, R.id.order_cancel))

        // Deleting the closed order removes it from both the list and the server, leaving only the
        // unpaid one.
        list.row(0).click(R.id.order_delete)
        waitFor { shown.size == 1 }
        assertEquals(listOf(unpaid), serverOrders().map { it["order_id"].asString })
    }

    @Test
    fun aRefusedNextPageIsAskedForAgain() {
        loginAsAdmin()
        val home = addAddress("张三", "建国路1号")
        // 21 orders make one full first page of 20 and one more order on page 2.
        repeat(21) { createOrder("1", 1, "328.00", home) }
        list = open(MineOrderActivity::class.java).findViewById(R.id.recyclerView)
        waitTicking { shown.size == 20 }
        val more = (list.adapter as MineOrderAdapter).loadMoreModule
        // Set before the list reaches its end, so the page 2 request is refused.
        SpSetting.uid = "no-such-user" // a stale login the server refuses
        // row() lays the whole list out, so the load-more footer binds and asks for page 2.
        list.row(19) // all rows laid out: the footer asks for page 2
        waitTicking { more.loadMoreStatus == LoadMoreStatus.Fail }
        loginAsAdmin()
        // Retrying from the failed state asks for page 2 again, now with the restored uid.
        more.loadMoreToLoading()
        waitTicking { shown.size == 21 }
    }
}
