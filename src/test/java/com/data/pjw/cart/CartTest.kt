/*
 * Tests the cart both as the 进货单 tab of the main screen and inside the cart screen. The cart view
 * is an outer list of brand groups, each holding an inner list of goods. The tests tick groups and
 * goods, change counts and delete rows, then compare the total and checkout labels with the
 * server's cart. Each test fixes the cart through showCart before using the list helpers, because
 * those read the view it stores.
 */
package com.data.pjw.cart

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.buying.BuyingTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.cart.CartActivity
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.cart.*
import com.data.pjw.ui.pay.PayActivity
import com.data.pjw.view.BottomView
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The cart, as the 进货单 tab and as the cart screen. */
class CartTest : BuyingTest() {
    // Set by showCart; every helper below reads through it, so it must be set first.
    private lateinit var cart: View

    private val list get() = cart.findViewById<RecyclerView>(R.id.recyclerView)
    // The adapter data holds one entry per brand group, not per goods.
    private val shown get() = (list.adapter as CartAdapter).data

    // Goods [i] inside group [g]. Both the outer row and the inner row are laid out before they
    // are read.
    private fun goods(g: Int, i: Int) = list.row(g).findViewById<RecyclerView>(R.id.cart_rv).row(i)

    // For example "合计：328.0 结算(1)": the total and the checkout button's count.
    private fun totals() = cart.text(R.id.cart_all_money) + " " + cart.text(R.id.cart_apply)

    private fun showCart(host: AppCompatActivity, groups: Int) {
        // Works for any host that carries a CartFragment, whether MainActivity or CartActivity.
        cart = host.supportFragmentManager.fragments.first { it is CartFragment }.requireView()
        waitFor { shown.size == groups }
    }

    /** The 进货单 tab holding goods 1, 2 (嘉实多) and 4 (壳牌). */
    private fun tabCart(): MainActivity {
        loginAsAdmin()
        listOf("1", "2", "4").forEach { addToCart(it) }
        val main = open(MainActivity::class.java)
        // Bottom bar child 3 is the cart tab.
        main.findViewById<BottomView>(R.id.bottomBar).getChildAt(3).performClick()
        showCart(main, 2)
        return main
    }

    // Clicks the sure button of whichever dialog is newest, so each call must follow the action
    // that opened that dialog.
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.cart_sure).performClick()

    @Test
    fun tabGroupsByBrandTotalsFollowChecksAndCountsAndCheckoutOpensPay() {
        val main = tabCart()
        assertEquals(listOf("嘉实多", "壳牌"), (0..1).map { list.row(it).text(R.id.cart_store_name) })

        goods(0, 0).click(R.id.cart_check_two)
        // Goods 1 alone costs 328.0.
        assertEquals("合计：328.0 结算(1)", totals())
        goods(0, 0).click(R.id.view_number_add)
        waitFor { serverCart()["1"] == 2 }
        // At count 2 the total doubles to 656.0, and the button counts pieces, not rows.
        assertEquals("合计：656.0 结算(2)", totals())
        goods(0, 0).click(R.id.view_number_sub)
        waitFor { serverCart()["1"] == 1 }
        assertEquals("合计：328.0 结算(1)", totals())
        list.row(1).click(R.id.cart_check_one)
        // Ticking the whole second group adds goods 4, so goods 4 costs 627.0 − 328.0 = 299.0.
        assertEquals("合计：627.0 结算(2)", totals())

        goods(1, 0).click(R.id.number_view)
        val count = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.cart_edit)
        confirm() // no count typed: the dialog stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        count.setText("3")
        confirm()
        waitFor { serverCart()["4"] == 3 }
        // 328 + 3 × 299 = 1225.0, and 1 + 3 pieces gives 结算(4).
        assertEquals("合计：1225.0 结算(4)", totals())

        cart.click(R.id.cart_apply)
        val pay = shadowOf(main).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // The pay intent lists the ticked goods with their counts, the piece total 4, and the
        // price formatted to two decimals.
        assertEquals(OrderData(null, arrayListOf(OrderBean("1", "1"), OrderBean("4", "3")), 4, "1225.00"),
            pay.getParcelableExtra<OrderData>("pay_order_bean"))
    }

    @Test
    fun checkAllThenUncheckOneAndDeleteTheChecked() {
        val main = tabCart()
        cart.click(R.id.cart_apply)
        // With nothing ticked, checkout only shows a toast and no screen opens.
        assertEquals("请选择要购买的物品", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        cart.click(R.id.checkbox_all)
        // 895.0 − 328.0 − 299.0 means goods 2 costs 268.0.
        assertEquals("合计：895.0 结算(3)", totals())
        goods(0, 1).click(R.id.cart_check_two)
        assertEquals("合计：627.0 结算(2)", totals())

        cart.click(R.id.cart_manage)
        // The server refuses a delete for an unknown uid, answering with the 请先登录 toast, and both
        // groups stay in the list.
        SpSetting.uid = "no-such-user" // a refused delete keeps every row
        cart.click(R.id.cart_del)
        confirm()
        waitFor { ShadowToast.showedToast("请先登录") }
        assertEquals(2, shown.size)
        loginAsAdmin()
        cart.click(R.id.cart_del)
        confirm()
        // Only goods 2 was unticked, so it alone survives. The stored cart count and the tab badge
        // both drop to 1.
        waitFor { shown.size == 1 && SpSetting.cartCount == 1 }
        assertEquals(mapOf("2" to 1), serverCart())
        assertEquals("1", main.findViewById<BottomView>(R.id.bottomBar).getChildAt(3).text(R.id.main_count))
    }

    @Test
    fun cartScreenFollowsCartChangeAndClears() {
        loginAsAdmin()
        addToCart("1")
        showCart(open(CartActivity::class.java), 1)
        addToCart("7")
        // Goods 7 is added behind the screen's back; only the cart_change event makes the screen
        // reload.
        LiveEventBus.get("cart_change", Boolean::class.java).post(true)
        waitFor { shown.size == 2 }
        assertEquals("美孚", list.row(1).text(R.id.cart_store_name))

        cart.click(R.id.cart_manage)
        // The quick delete empties the whole cart without anything being ticked, and both the
        // server and the stored count reach 0.
        cart.click(R.id.cart_quick_del)
        confirm()
        waitFor { shown.isEmpty() }
        assertEquals(listOf(0, 0), listOf(serverCart().size, SpSetting.cartCount))
    }
}
