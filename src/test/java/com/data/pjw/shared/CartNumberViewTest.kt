/*
 * Checks that NumberAddSubView clamps its value and reports each change. A listener records every
 * callback as text, then a minimum of 5 is set and a value of 2 given, which the test expects to
 * show as 5 both in `value` and in the shown TextView. Six clicks then run against that state, and
 * all recorded calls are compared in one list.
 */
package com.data.pjw.shared

import android.view.View
import android.widget.TextView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.view.NumberAddSubView
import org.junit.Assert.assertEquals
import org.junit.Test

/** The cart's +/− rule: the number view never goes below its minimum and reports the new value. */
class CartNumberViewTest : ShopTest() {

    @Test
    fun neverBelowMinimumAndReportsNewValue() {
        val view = NumberAddSubView(themed())
        val calls = ArrayList<String>()
        view.setOnButtonClickListener(object : NumberAddSubView.OnButtonClickListener {
            override fun onButtonAddClick(view: View?, value: Int) { calls.add("add $value") }
            override fun onButtonSubClick(view: View?, value: Int) { calls.add("sub $value") }
        })
        // The minimum goes in first so that setValueData(2) meets it.
        view.minValue = 5
        view.setValueData(2)
        val shown = view.findViewById<TextView>(R.id.view_number_value)
        assertEquals(5, view.value)
        assertEquals("5", shown.text.toString())

        val sub = R.id.view_number_sub
        // Trace from 5: sub at the minimum records nothing, add gives 6, add gives 7, sub gives 6
        // and sub gives 5, and the last sub at 5 records nothing again, so six clicks give four
        // calls.
        for (id in listOf(sub, R.id.view_number_add, R.id.view_number_add, sub, sub, sub)) view.findViewById<View>(id).performClick()
        assertEquals(listOf("add 6", "add 7", "sub 6", "sub 5"), calls)
        assertEquals(5, view.value)
        assertEquals("5", shown.text.toString())
    }
}
