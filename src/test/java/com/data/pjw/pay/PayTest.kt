/*
 * Tests PayActivity opened with an OrderData built for the cart: two of goods 1 for 656.00.
 * openPay logs in, fills the cart and waits for the three payment methods. The first test picks
 * another address and cash on delivery, then expects a single server order with status "6", the
 * total and the chosen name. The second test expects a refusal when there is no address. With an
 * address, the first method creates an order with status "0" and the screen stays open.
 */
package com.data.pjw.pay

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.buying.BuyingTest
import com.data.pjw.ui.main.cart.*
import com.data.pjw.ui.pay.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Paying for the goods the cart hands over. */
class PayTest : BuyingTest() {

    private fun openPay(): PayActivity {
        loginAsAdmin()
        addToCart("1", "2")
        val order = OrderData(data = arrayListOf(OrderBean("1", "2")), count = 2, money = "656.00")
        // The extra key "pay_order_bean" is the same one MineOrderTest reads from PayActivity's
        // intent.
        val pay = open(PayActivity::class.java, Intent(app, PayActivity::class.java).putExtra("pay_order_bean", order))
        waitFor { methods(pay).adapter!!.itemCount == 3 }
        return pay
    }

    private fun methods(pay: PayActivity) = pay.findViewById<RecyclerView>(R.id.recyclerView)

    private fun address(pay: PayActivity) = pay.screen.text(R.id.address_name)

    @Test
    fun cashOnDeliveryToAnotherAddressCreatesAndClosesTheOrder() {
        addAddress("张三", "建国路1号")
        addAddress("李四", "中关村2号")
        val pay = openPay()
        assertEquals(listOf("微信", "支付宝", "货到付款"), (methods(pay).adapter as PayAdapter).data.map { it.name })
        // The two labels are joined with a space so that a single string is compared.
        assertEquals("数量：2 总额：￥656.00", pay.screen.text(R.id.pay_count) + " " + pay.screen.text(R.id.pay_money))
        // The first address is chosen by default once the address list has loaded.
        waitFor { address(pay) == "北京市北京市朝阳区建国路1号" }

        pay.screen.click(R.id.pay_address)
        // Index 1 picks the second address, the one for 李四.
        pickAddress(pay, 1)
        assertEquals("北京市北京市朝阳区中关村2号", address(pay))

        methods(pay).row(2).performClick()
        pay.screen.click(R.id.pay_apply)
        waitFor { pay.isFinishing }
        val order = serverOrders().single()
        assertEquals(listOf("6", "656.00", "李四"), listOf("status", "total_fee", "name").map { order[it].asString })
    }

    @Test
    fun noAddressIsRefusedAndWechatLeavesTheOrderUnpaid() {
        // With no address the apply click is refused before any order is made.
        openPay().screen.click(R.id.pay_apply)
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        assertTrue(serverOrders().isEmpty())

        addAddress("张三", "建国路1号")
        val pay = openPay()
        // The field shows 请选择地址 until the address list has come.
        waitFor { address(pay) == "北京市北京市朝阳区建国路1号" }
        pay.screen.click(R.id.pay_apply)
        waitFor { ShadowToast.showedToast("您还未安装微信客户端") }
        // The order exists unpaid even though the payment app could not be opened.
        assertEquals("0", serverOrders().single()["status"].asString)
        assertFalse(pay.isFinishing)
    }
}
