/*
 * Robolectric tests of the address list and its editor against the local server. Saving checks the
 * fields in order, and the area picker chains three levels. The list pages and puts the default
 * first, edits and deletes return to an updated list, and when the list is opened for payment a
 * tapped row is handed back as the result.
 */
package com.data.pjw.address

import android.content.Intent
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.buying.BuyingTest
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.ui.mine_address.*
import com.data.pjw.ui.new_address.NewAddressActivity
import com.suke.widget.SwitchButton
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The address list and the new/edit address screen. */
class AddressTest : BuyingTest() {
    private lateinit var list: RecyclerView

    // The adapter's rows, which grow as more pages load.
    private val shown get() = (list.adapter as MineAddressAdapter).data

    private fun openList(intent: Intent = Intent(app, MineAddressActivity::class.java)) =
        open(MineAddressActivity::class.java, intent).also { list = it.findViewById(R.id.recyclerView) }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun newAddressChecksInOrderPicksAreaAndShowsAsDefault() {
        loginAsAdmin()
        val screen = openList()
        screen.screen.click(R.id.address_bottom)
        val editor = next(screen, NewAddressActivity::class.java)
        val edit = editor.screen
        // Taps save and returns the toast text, which names the first field still missing.
        fun refusal() = edit.click(R.id.address_save).let { ShadowToast.getTextOfLatestToast() }

        assertEquals("请输入收货人的姓名", refusal())
        edit.type(R.id.input_people_value, "张三")
        assertEquals("请输入收货人的手机号", refusal())
        edit.type(R.id.input_phone_value, "13900001111")
        assertEquals("请选择所在地区", refusal())
        // Tapped until the picker shows, since the area data may still be loading.
        waitFor { edit.click(R.id.input_area_value); ShadowDialog.getLatestDialog()?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.pop_jdcity_list)
        // One list serves all three levels: row 1, then row 0 twice, pick the province, city and
        // district.
        listOf(1, 0, 0).forEach { shadowOf(picker).performItemClick(it) }
        assertEquals("广东省广州市天河区", edit.text(R.id.input_area_value))
        assertEquals("请输入详细地址", refusal())
        edit.type(R.id.input_address_value, "天河路1号")
        edit.click(R.id.address_save)

        waitFor { shown.size == 1 }
        assertTrue(editor.isFinishing)
        // Row name plus content: the only address became the default although the switch was never
        // set, and the content shows the tag, two spaces, then the area and street.
        assertEquals("张三 默认  广东省广州市天河区天河路1号", list.row(0).let { it.text(R.id.address_name) + " " + it.text(R.id.address_content) })
    }

    @Test
    fun pagesEditsDeletesAndHandsAnAddressToPay() {
        loginAsAdmin()
        (1..40).forEach { addAddress("收货人$it", "路$it") }
        addAddress("王五", "新路", default = "1")
        val screen = openList(Intent(app, MineAddressActivity::class.java).putExtra("is_from_pay", true))
        // The server holds 41 addresses but the first load brings 40; reaching row 39 loads the
        // rest.
        waitFor { shown.size == 40 }
        // The default comes first, and a row without the tag starts with the two spaces.
        assertEquals("默认  北京市北京市朝阳区新路", list.row(0).text(R.id.address_content))
        assertEquals("  北京市北京市朝阳区路1", list.row(1).text(R.id.address_content))
        list.row(39)
        waitFor { shown.size == 41 }

        list.row(1).click(R.id.address_edit)
        val edit = next(screen, NewAddressActivity::class.java)
        assertEquals("收货人1", edit.screen.text(R.id.input_people_value))
        edit.screen.type(R.id.input_people_value, "李四")
        val default = edit.screen.findViewById<SwitchButton>(R.id.input_switch_button).apply { isChecked = true }
        // The switch animates, so the clock has to run until it reports checked.
        waitTicking { default.isChecked }
        edit.screen.click(R.id.address_save)
        // Making the edited address the default moves it to the top.
        waitFor { edit.isFinishing && shown[0].name == "李四" }
        assertEquals("默认  北京市北京市朝阳区路1", list.row(0).text(R.id.address_content))

        list.row(1).click(R.id.address_edit)
        val delete = next(screen, NewAddressActivity::class.java)
        delete.screen.click(R.id.delete_order)
        waitFor { delete.isFinishing && shown[1].name == "收货人3" }
        // The address is gone from the server too, 41 down to 40.
        assertEquals(40, serverList("Mine/getAddressData").size)

        list.row(1).performClick()
        // Opened with is_from_pay, a row tap ends the screen with this result code and the row as
        // pay_address.
        assertEquals(20002, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getParcelableExtra<GetAddressDataResponseBean.ListBean>("pay_address")
        assertEquals("收货人3", picked!!.name)
        assertTrue(screen.isFinishing)
    }
}
