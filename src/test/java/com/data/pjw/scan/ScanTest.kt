/*
 * Drives the home scan icon end to end under native graphics mode. The first click starts a
 * permission request. Answering it with all three permissions granted makes MainActivity start
 * CaptureActivity for a result. The camera frame is a PNG whose path is put in the
 * "pjw.camera.frame" system property, so frame must run before capture builds CaptureActivity.
 * capture then hands CaptureActivity's result back to MainActivity, whose toast shows either the
 * decoded text or the failure message.
 */
package com.data.pjw.scan

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.main.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home scan icon checks the camera permission, opens CaptureActivity and shows what
 * it decodes in its frame. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest : ShopTest() {

    /**
     * System properties are global to the JVM, so the frame path is cleared after each test.
     */
    @After
    fun noFrame() {
        System.clearProperty("pjw.camera.frame")
    }

    @Test
    fun scanIconOpensCaptureAndShowsWhatItDecodes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = main.findViewById<View>(R.id.homeScan)

        // asked first; granted in the permission dialog, the scan goes on from its answer
        scan.performClick()
        // The permission request is started for a result, and its requestCode is needed to answer
        // it.
        val ask = shadowOf(main).nextStartedActivityForResult
        assertNotEquals(CaptureActivity::class.java.name, ask.intent.component?.className)
        val permissions = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        // Answers as the system would, with the same request code and one grant per permission, so
        // MainActivity goes on to CaptureActivity.
        main.onRequestPermissionsResult(ask.requestCode, permissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })

        // the camera sees a QR code
        val code = QRCodeWriter().encode("PJW-0001", BarcodeFormat.QR_CODE, 200, 200)
        // code[x, y] is true for a dark module, so the frame is the 200×200 QR code in black and
        // white.
        frame(200) { x, y -> if (code[x, y]) Color.BLACK else Color.WHITE }
        capture(main)
        waitFor { ShadowToast.getTextOfLatestToast() == "解析结果:PJW-0001" }

        // the camera sees no code; the permissions are held now
        frame(200) { _, _ -> Color.WHITE }
        // With the permissions held, this click goes straight to CaptureActivity without asking.
        scan.performClick()
        capture(main)
        waitFor { ShadowToast.getTextOfLatestToast() == "解析二维码失败" }
    }

    /** Writes a square picture as a PNG and makes it the camera's frame. */
    private fun frame(size: Int, color: (Int, Int) -> Int) {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // Pixels are set one at a time: 40000 setPixel calls for a size of 200.
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, color(x, y))
        val file = File.createTempFile("frame", ".png").apply { deleteOnExit() }
        // The PNG format ignores the quality value of 100.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Must be set before capture builds CaptureActivity, which uses this path as its frame.
        System.setProperty("pjw.camera.frame", file.path)
    }

    /** Runs the CaptureActivity the home screen started and hands its result back. */
    private fun capture(main: MainActivity) {
        val started = shadowOf(main).nextStartedActivityForResult.intent
        // Fails if the latest started-for-result intent is still the permission request.
        assertEquals(CaptureActivity::class.java.name, started.component!!.className)
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, started).setup().get()
        // Hands back whatever result code and intent CaptureActivity set during setup.
        shadowOf(main).receiveResult(started, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
    }
}
