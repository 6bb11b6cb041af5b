/*
 * Checks BaseViewModel.request through real screens. The phone login screen gets a refused code
 * and then an accepted one, and a send with the server stopped. The order list is opened while
 * logged out. Results are read from the latest toast, the loading dialog, SpSetting.uid and the
 * order adapter. Together they show where a success and each kind of failure end up on screen.
 */
package com.data.pjw.base

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.login.PhoneLoginActivity
import com.data.pjw.ui.mine_order.MineOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * BaseViewModel.request through the app's own view models and the server stand-in: a success
 * hands data on; a refused code, a failed connection and a logged-out call reach the screen as
 * a toast with the reason; loadingView shows the dialog for the call's length.
 */
class RequestRulesTest : ShopTest() {

    private val phone = "13800138000"

    /**
     * Null while no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun loginCodeRefusedThenAccepted() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_phone).setText(phone)
        login.findViewById<android.view.View>(R.id.login_send_code).performClick()
        waitFor { toast() == "验证码已发送" }

        // The code the server sent for this phone; the !! fails the test if none was sent.
        val code = server.lastCode(phone)!!
        // Picks a code that always differs from the real one, so the first apply is refused.
        login.findViewById<EditText>(R.id.login_code).setText(if (code == "000000") "111111" else "000000")
        login.findViewById<android.view.View>(R.id.login_apply).performClick()
        waitFor { toast() == "验证码错误" }
        // the loading dialog came with the call and went with it
        val loading = ShadowDialog.getLatestDialog()
        assertNotNull(loading)
        // The latest dialog exists but no longer shows, so it was dismissed once the call ended.
        assertFalse(loading.isShowing)
        // A refused code stores no uid and leaves the screen open.
        assertEquals("", SpSetting.uid)
        assertFalse(login.isFinishing)

        // the same code again: the data of the answer reaches success
        login.findViewById<EditText>(R.id.login_code).setText(code)
        login.findViewById<android.view.View>(R.id.login_apply).performClick()
        waitFor { login.isFinishing }
        // The accepted login stores the uid the server returned, here the admin user.
        assertEquals(ADMIN_UID, SpSetting.uid)
    }

    @Test
    fun failedConnectionBecomesReadableError() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        // With the server stopped before the send, the request cannot connect.
        server.stop()
        login.findViewById<EditText>(R.id.login_phone).setText(phone)
        login.findViewById<android.view.View>(R.id.login_send_code).performClick()
        waitFor { toast() == "网络连接失败" }
    }

    @Test
    fun loggedOutOrdersShowServerReason() {
        val orders = Robolectric.buildActivity(MineOrderActivity::class.java).setup().get()
        // the list loads through the refresh layout's animated autoRefresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { toast() == "请先登录" }
        // the error branch of the view model ran too: the list shows its empty view
        val adapter = orders.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        // An empty view with no rows shows the failure also reached the adapter, not only the
        // toast.
        assertTrue(adapter.hasEmptyView())
        assertEquals(0, adapter.data.size)
    }
}
