/*
 * Starts the app under Robolectric as a JUnit test, taps through the splash agreement, waits for
 * the home category tabs, prints the bottom bar and tab titles, and saves a drawn screenshot.
 */
package com.data.pjw

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.splash.SplashActivity
import com.flyco.tablayout.SlidingTabLayout
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (`mvn -B test -Pstart`), not a test: starts the shop server stand-in on
 * loopback, launches the app from its launcher activity, agrees on the splash screen, prints
 * what the main screen shows and writes a screenshot to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class StartApp : ShopTest() {

    @Test
    fun start() {
        println("Shop server stand-in on http://127.0.0.1:${server.port()}/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { splash.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        val tabs = main.findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        // Waits until the category tabs have filled in beyond the first.
        waitFor { tabs.tabCount > 1 }
        // Blank texts are dropped.
        println("Bottom tabs: " + texts(main.findViewById(R.id.bottomBar)).filter { it.isNotBlank() })
        println("Home category tabs: " + (0 until tabs.tabCount).map { tabs.getTitleView(it).text })
        // The sleep lets late replies arrive on other threads; the waitFor that follows runs the
        // main looper once so they show before drawing.
        Thread.sleep(500)
        waitFor { true }
        val root = main.window.decorView
        // The decor view must be laid out by now: w360dp-h740dp at xxhdpi (3x) makes it 1080 by
        // 2220 px, and a zero size would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes this draw real pixels.
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
