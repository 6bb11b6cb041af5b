package com.data.pjw.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.main.MainActivity
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 23: the home scan icon checks the camera permission, opens CaptureActivity and shows its
 * result. */
class ScanTest : ShopTest() {

    @Test
    fun scanIconOpensCaptureAndShowsItsResults() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = main.findViewById<View>(R.id.homeScan)

        // asked first; granted in the permission dialog, the scan goes on from its answer
        scan.performClick()
        val ask = shadowOf(main).nextStartedActivityForResult
        assertNotEquals(CaptureActivity::class.java.name, ask.intent.component?.className)
        val permissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        main.onRequestPermissionsResult(ask.requestCode, permissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CaptureActivity::class.java.name, started.component!!.className)

        // the camera device stand-in answers "failed"
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, started).setup().get()
        shadowOf(main).receiveResult(started, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        waitFor { ShadowToast.getTextOfLatestToast() == "解析二维码失败" }

        // a decoded code; the permissions are held now
        scan.performClick()
        val again = shadowOf(main).nextStartedActivityForResult.intent
        val decoded = Intent().putExtra("result_type", 1).putExtra("result_string", "PJW-0001")
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, decoded)
        waitFor { ShadowToast.getTextOfLatestToast() == "解析结果:PJW-0001" }
    }
}
