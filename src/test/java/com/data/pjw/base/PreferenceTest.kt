/*
 * Writes and reads SpSetting fields to show that each type round-trips, that defaults apply before
 * any write, and that writing one key leaves the others as they were.
 */
package com.data.pjw.base

import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import org.junit.Assert.assertEquals
import org.junit.Test

/** Preference, the delegate behind SpSetting, keeps and reads back String, Int and Boolean. */
class PreferenceTest : ShopTest() {

    @Test
    fun keepsEachTypeUnderItsOwnKey() {
        // Defaults before any write: an empty uid, textSize 1 and isUserAgree false.
        assertEquals("", SpSetting.uid)
        assertEquals(1, SpSetting.textSize)
        assertEquals(false, SpSetting.isUserAgree)

        SpSetting.uid = "u1"
        SpSetting.name = "张三"
        SpSetting.textSize = 3
        SpSetting.cartCount = 7
        SpSetting.isUserAgree = true

        assertEquals("u1", SpSetting.uid)
        assertEquals("张三", SpSetting.name)
        assertEquals(3, SpSetting.textSize)
        assertEquals(7, SpSetting.cartCount)
        assertEquals(true, SpSetting.isUserAgree)

        SpSetting.isUserAgree = false
        SpSetting.uid = ""
        assertEquals(false, SpSetting.isUserAgree)
        assertEquals("", SpSetting.uid)
        // name was not written in this last step, so it still holds the earlier value.
        assertEquals("张三", SpSetting.name)
    }
}
