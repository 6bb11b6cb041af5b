/*
 * Drives SplashActivity with Robolectric. Tapping the agreement dialog's positive button must
 * store the agreement, finish the splash and start MainActivity, whose bottom bar then shows the
 * five tab titles and the cart badge. The negative button must finish the splash without starting
 * anything.
 */
package com.data.pjw

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.splash.SplashActivity
import com.data.pjw.view.BottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launch through the splash screen to the main screen. */
class LaunchTest : ShopTest() {

    /**
     * The splash's agreement dialog is the latest dialog Robolectric has seen.
     */
    private fun agreementDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun firstLaunchAgreesThenShowsMainScreen() {
        loginAsAdmin()
        // Two cart entries on the server, so the badge the main screen fetches should read 2.
        post("Save/saveCartGoods", "uid" to ADMIN_UID, "goods_id" to "1")
        post("Save/saveCartGoods", "uid" to ADMIN_UID, "goods_id" to "2")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits with the looper running, since the splash may finish from a posted callback rather
        // than during the click.
        waitFor { splash.isFinishing }
        assertTrue(SpSetting.isUserAgree)
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // App's tasks ran: Koin hands the main screen its view model.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The cart count comes back from the server on another thread, so the test waits until it
        // is stored in SpSetting.
        waitFor { SpSetting.cartCount == 2 }
        val bar = main.findViewById<BottomView>(R.id.bottomBar)
        val texts = ArrayList<String>()
        fun collect(v: android.view.View) {
            // Depth-first walk that skips the badge texts, so only the tab titles are collected,
            // in bar order.
            if (v is TextView && v.id != R.id.main_count) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(bar)
        assertEquals(listOf("首页", "分类", "品牌", "进货单", "我的"), texts)
        val badges = ArrayList<TextView>()
        fun collectBadges(v: android.view.View) {
            if (v is TextView && v.id == R.id.main_count) badges.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collectBadges(v.getChildAt(i))
        }
        collectBadges(bar)
        // Index 3 is the fourth tab, 进货单, the cart.
        assertEquals("2", badges[3].text.toString())
    }

    @Test
    fun decliningClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { splash.isFinishing }
        assertFalse(SpSetting.isUserAgree)
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
