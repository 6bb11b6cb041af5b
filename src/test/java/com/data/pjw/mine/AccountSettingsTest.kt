/*
 * Walks from the mine tab's header into MineSettingActivity and logs out. Before logout, a
 * logged-in admin with one cart item shows six mine rows and a cart badge of 1. After logout the
 * test expects SpSetting's uid, name and cart count to be reset, and the tab to fall back to its
 * logged-out form with five rows and a hidden badge.
 */
package com.data.pjw.mine

import android.view.View
import android.widget.TextView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.edit_user.EditUserActivity
import com.data.pjw.ui.mine_setting.MineSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Account settings, reached from the mine header. */
class AccountSettingsTest : ShopTest() {

    @Test
    fun logOutClearsTheUserAndResetsTheMineTab() {
        loginAsAdmin()
        // Puts one item in the server cart so the badge has a count for logout to clear.
        post("Save/saveCartGoods", "uid" to ADMIN_UID, "goods_id" to "1")
        val main = openMineTab()
        waitFor { main.mineRows().size == 6 && main.cartBadge().text.toString() == "1" }
        main.mine().findViewById<View>(R.id.mine_header).performClick()
        // The settings screen is built from the intent that the header click started, so it gets
        // whatever extras the mine tab passed.
        val setting = Robolectric.buildActivity(MineSettingActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        assertEquals("店长", setting.findViewById<TextView>(R.id.setting_name).text.toString())
        setting.findViewById<View>(R.id.setting_edit_user).performClick()
        assertEquals(EditUserActivity::class.java.name, setting.nextStarted())

        setting.findViewById<View>(R.id.setting_logout).performClick()
        assertTrue(setting.isFinishing)
        assertEquals(listOf("", "", 0), listOf(SpSetting.uid, SpSetting.name, SpSetting.cartCount))
        // The mine tab updates after the settings screen finishes, so waitFor polls until the
        // header shows the login prompt.
        waitFor { main.mineHeader() == "点击登录" }
        assertEquals(5, main.mineRows().size)
        assertEquals(View.GONE, main.cartBadge().visibility)
    }
}
