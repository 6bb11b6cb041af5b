/*
 * Tests phone login as reached from LoginUtils.isLogin. A logged-out isLogin call opens the login
 * screen. The test first sends a wrong code and checks it is refused, then logs in with the code
 * the server sent. It then checks the stored account data, the login_state event, and that the
 * originally requested screen is started.
 */
package com.data.pjw.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.Observer
import com.data.pjw.R
import com.data.pjw.buying.BuyingTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.login.PhoneLoginActivity
import com.data.pjw.ui.mine_order.MineOrderActivity
import com.data.pjw.util.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Phone login, reached through LoginUtils.isLogin. */
class PhoneLoginTest : BuyingTest() {

    @Test
    fun wrongCodeIsRefusedThenTheSentCodeLogsInAndGoesOn() {
        // The cart is filled on the server before login, so the stored cart count is expected to
        // be 1 afterwards.
        addToCart("1")
        var state: Boolean? = null
        val observer = Observer<Boolean> { state = it }
        // observeForever is not tied to a lifecycle, so the observer is removed by hand once the
        // event is seen.
        LiveEventBus.get("login_state", Boolean::class.java).observeForever(observer)
        val from = open(Activity::class.java)
        // With no login, isLogin answers false and opens the login screen itself.
        assertFalse(LoginUtils.isLogin(from, Intent(from, MineOrderActivity::class.java)))
        val login = next(from, PhoneLoginActivity::class.java)
        fun logIn(code: String) {
            login.findViewById<EditText>(R.id.login_code).setText(code)
            login.screen.click(R.id.login_apply)
        }

        login.findViewById<EditText>(R.id.login_phone).setText("13800138000")
        login.screen.click(R.id.login_send_code)
        waitFor { ShadowToast.showedToast("验证码已发送") }
        val code = server.lastCode("13800138000")
        // One more than the sent code, wrapped and padded to six digits. For example 999999
        // becomes 000000, so the result never equals the real code.
        logIn("%06d".format((code.toInt() + 1) % 1_000_000))
        waitFor { ShadowToast.showedToast("验证码错误") }
        // A refused code leaves the login screen open and stores no uid.
        assertEquals(listOf(false, ""), listOf(login.isFinishing, SpSetting.uid))

        logIn(code)
        waitFor { login.isFinishing }
        LiveEventBus.get("login_state", Boolean::class.java).removeObserver(observer)
        // The name, the cart count and the event value all come from logging in as the admin
        // account.
        assertEquals(listOf(ADMIN_UID, "店长", 1, true), listOf(SpSetting.uid, SpSetting.name, SpSetting.cartCount, state))
        assertTrue(SpSetting.icon.endsWith("/static/avatar.png"))
        // After login the intent first handed to isLogin is started.
        assertEquals(MineOrderActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
