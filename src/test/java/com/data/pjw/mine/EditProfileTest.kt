/*
 * Drives EditUserActivity's save button, whose enabled state follows the nickname field, and
 * checks the saved values both in SpSetting and on the server. profile reads the user record back
 * through "User/getUserMob", so each assertion compares the local copy with what the server
 * stored. The avatar test opens PictureSelector, feeds it a generated picture and waits for the
 * upload dialog to close before saving.
 */
package com.data.pjw.mine

import android.view.*
import android.widget.*
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.edit_user.EditUserActivity
import com.luck.picture.lib.PictureSelectorActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.*
import java.net.URL

/** Edit profile (nickname and avatar). */
class EditProfileTest : ShopTest() {

    private fun profile() = post("User/getUserMob", "uid" to ADMIN_UID).getAsJsonObject("data")

    @Test
    fun nicknameSaveOnlyForAChangedNonBlankName() {
        loginAsAdmin()
        val edit = Robolectric.buildActivity(EditUserActivity::class.java).setup().get()
        val save = edit.findViewById<View>(R.id.include_header_last_tv)
        val name = edit.findViewById<EditText>(R.id.nameValue)
        assertEquals("店长", name.text.toString())
        // Both a blank name and the unchanged current name keep save disabled.
        for (typed in listOf("   ", "店长")) {
            name.setText(typed)
            assertFalse(save.isEnabled)
        }
        name.setText("新店长")
        assertTrue(save.isEnabled)

        save.performClick()
        waitFor { edit.isFinishing }
        assertEquals("新店长", SpSetting.name)
        assertEquals("新店长", profile().get("nickname").asString)
    }

    @Test
    fun pickedAvatarIsUploadedAndSaved() {
        loginAsAdmin()
        grantPicturePermissions()
        val edit = Robolectric.buildActivity(EditUserActivity::class.java).setup().get()
        // Waits out PictureSelector's open cool-down so the avatar click is not ignored.
        pickerCoolDown()
        edit.findViewById<View>(R.id.avatarLl).performClick()
        assertEquals(PictureSelectorActivity::class.java.name, edit.nextStarted())
        val name = edit.findViewById<EditText>(R.id.nameValue)
        // Emptying the name first shows that a new picture alone does not enable save while the
        // name is blank.
        name.setText("")
        val picture = pickPicture(edit.cacheDir)
        val save = edit.findViewById<View>(R.id.include_header_last_tv)
        assertFalse(save.isEnabled) // not with a blank name
        name.setText("新店长")
        assertTrue(save.isEnabled)
        // Picking the picture starts an upload whose progress dialog is the latest one, and save
        // is clicked only after it has closed.
        val uploading = ShadowDialog.getLatestDialog()
        waitFor { !uploading.isShowing }

        save.performClick()
        waitFor { edit.isFinishing }
        val icon = profile().get("icon").asString
        assertEquals(icon, SpSetting.icon)
        assertEquals("新店长", SpSetting.name)
        // Downloads the stored icon URL and compares its bytes with the picked file, so the server
        // must have kept the picture unchanged.
        assertArrayEquals(picture.readBytes(), URL(icon).readBytes())
    }
}
