/*
 * Drives JDCityPicker with a small area tree built in the test. Each item click on the dialog's
 * single ListView replaces its entries with the chosen item's children. Picking a district reports
 * the province, city and district to onSelected and closes the dialog, while closing with
 * pop_jdcity_close reports onCancel. Listener calls are collected in events so that their order
 * and count can be checked.
 */
package com.data.pjw.shared

import android.os.Looper
import android.view.View
import android.widget.ListView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.response.GetAreaDataResponseBean
import com.data.pjw.data.response.GetAreaDataResponseBean.Son
import com.data.pjw.lljjcoder.Interface.OnCityItemClickListener
import com.data.pjw.lljjcoder.style.cityjd.JDCityPicker
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The address screen's area picker: province → city → district, reporting the three. */
class AreaPickerTest : ShopTest() {

    @Test
    fun stepsProvinceCityDistrictThenReportsOrCancels() {
        // Two provinces, and only 福田区 carries a code, so the reported string for it ends in
        // 440304.
        val areas = listOf(
            GetAreaDataResponseBean("北京市", son = listOf(Son("北京市", son = listOf(Son("东城区"))))),
            GetAreaDataResponseBean("广东省", son = listOf(Son("广州市", son = listOf(Son("天河区"))),
                Son("深圳市", son = listOf(Son("南山区"), Son("福田区", "440304"))))))
        val events = ArrayList<String>()
        // The listener is set before showCityPicker so that every pick and cancel lands in events.
        val picker = JDCityPicker()
        picker.init(themed(), areas)
        picker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: GetAreaDataResponseBean, city: Son, area: Son) {
                events.add(province.areaName + city.areaName + area.areaName + area.areaCode)
            }
            override fun onCancel() { events.add("cancel") }
        })

        picker.showCityPicker()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ListView>(R.id.pop_jdcity_list)
        // Reads the current level through the toString of each adapter item.
        fun names() = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // The position is the name's index in the current level; no item view is passed.
        fun pick(name: String) = names().indexOf(name).let { list.performItemClick(null, it, 0) }
        assertEquals(listOf("北京市", "广东省"), names())
        pick("广东省")
        assertEquals(listOf("广州市", "深圳市"), names())
        pick("深圳市")
        assertEquals(listOf("南山区", "福田区"), names())
        pick("福田区")
        // Idles the main looper so posted work runs before the report and the dialog's state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("广东省深圳市福田区440304"), events)
        assertFalse(dialog.isShowing)

        // Closing without a district reports a cancel.
        picker.showCityPicker()
        val second = ShadowDialog.getLatestDialog()
        // Closing before any pick adds a single cancel after the earlier selection.
        second.findViewById<View>(R.id.pop_jdcity_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(second.isShowing)
        assertEquals(listOf("广东省深圳市福田区440304", "cancel"), events)
    }
}
