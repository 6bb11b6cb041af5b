/*
 * Checks the mine tab's rows, header and navigation for three kinds of user: the admin, an
 * ordinary phone-login user and nobody logged in. Rows are read from the mine adapter through the
 * helpers in MineTestViews. Each tap is checked by the class name of the next started activity.
 * Only the admin gets the sixth row, 新增商品. A logged-out user sees the login prompt, has the cart
 * count reset to 0, and is sent to PhoneLoginActivity from both the header and the first row.
 */
package com.data.pjw.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.goods_list.GoodsListActivity
import com.data.pjw.ui.login.PhoneLoginActivity
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.data.pjw.ui.mine_address.MineAddressActivity
import com.data.pjw.ui.mine_order.MineOrderActivity
import com.data.pjw.ui.mine_setting.MineSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The 我的 tab of the main screen. */
class MineTabTest : ShopTest() {

    @Test
    fun adminSeesProfileAndEveryRowOpensItsScreen() {
        loginAsAdmin()
        // Renames the admin on the server before the tab opens, so the header and SpSetting.name
        // must both come from the fetched profile.
        post("Save/saveUserData", "uid" to ADMIN_UID, "nickname" to "老板")
        val main = openMineTab()
        waitFor { main.mineRows().size == 6 }
        assertEquals(listOf("我的订单", "收货地址", "账户设置", "在线客服", "关于配件网", "新增商品"), main.mineRows())
        assertEquals("老板" to "老板", main.mineHeader() to SpSetting.name)

        val screens = listOf(MineOrderActivity::class, MineAddressActivity::class, MineSettingActivity::class,
            MineAboutActivity::class, MineAboutActivity::class, GoodsListActivity::class)
        for (i in screens.indices) {
            main.mine().findViewById<RecyclerView>(R.id.recyclerView).tapRow(i)
            val next = shadowOf(main).nextStartedActivity
            assertEquals(screens[i].java.name, next.component!!.className)
            // Rows 3 and 4 both open MineAboutActivity and differ only by "is_about": false for
            // customer service and true for about. The default i == 3 makes a missing extra fail:
            // row 3 would read true where false is expected, and row 4 would read false where true
            // is expected.
            if (i == 3 || i == 4) assertEquals(i == 4, next.getBooleanExtra("is_about", i == 3))
        }
    }

    @Test
    fun otherUsersGetNoNewGoodsRow() {
        post("Login/sendCode", "phone" to "13900001111")
        // Logs in with the code the test server recorded for that phone, then stores the returned
        // uid as the current login.
        val user = post("Login/mobileLogin", "phone" to "13900001111", "code" to server.lastCode("13900001111")!!)
        SpSetting.uid = user.getAsJsonObject("data").get("uid").asString
        val main = openMineTab()
        // The expected header 用户1111 ends with the phone's last four digits.
        waitFor { main.mineHeader() == "用户1111" }
        assertEquals(listOf("我的订单", "收货地址", "账户设置", "在线客服", "关于配件网"), main.mineRows())
    }

    @Test
    fun loggedOutAsksForLoginAndResetsTheCartCount() {
        // A stale count of 3 with no uid must be reset to 0 when the tab loads.
        SpSetting.cartCount = 3
        val main = openMineTab()
        waitFor { SpSetting.cartCount == 0 }
        assertEquals("点击登录", main.mineHeader())
        assertEquals(View.GONE, main.cartBadge().visibility)
        assertEquals(5, main.mineRows().size)

        main.mine().findViewById<View>(R.id.mine_header).performClick()
        assertEquals(PhoneLoginActivity::class.java.name, main.nextStarted())
        main.mine().findViewById<RecyclerView>(R.id.recyclerView).tapRow(0)
        assertEquals(PhoneLoginActivity::class.java.name, main.nextStarted())
    }
}
