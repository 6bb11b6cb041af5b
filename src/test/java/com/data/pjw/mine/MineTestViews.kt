/*
 * Shared helpers for the mine tests: laying out and tapping RecyclerView rows, reading which
 * activity was started next, reaching parts of the mine tab, and answering for the picture
 * selector. tapRow first measures and lays the list out in a fixed 1080×20000 box, so every row
 * has a view holder; that also binds any load-more footer, which can trigger a page request. The
 * picker helpers grant permissions, wait out the selector's cool-down and hand it a generated PNG
 * through its result listener.
 */
package com.data.pjw.mine

import android.Manifest.permission.*
import android.app.Activity
import android.view.*
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.mine.MineAdapter
import com.data.pjw.ui.main.mine.MineFragment
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Lays the list out tall enough for every row (and its load-more row, as a scroll to the end would). */
fun RecyclerView.layOut() {
    // An exact height of 20000 pixels is far more than the rows need, so every adapter position
    // gets a bound holder.
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
}

/** Taps row [pos] of the list (or its child [id]). */
fun RecyclerView.tapRow(pos: Int, id: Int = 0) {
    layOut()
    // The holder is non-null only after the layout above; a position outside the adapter throws
    // here.
    val row = findViewHolderForAdapterPosition(pos)!!.itemView
    (if (id == 0) row else row.findViewById<View>(id)).performClick()
}

/** The class name of the next activity [this] started. */
fun Activity.nextStarted(): String? = shadowOf(this).nextStartedActivity?.component?.className


/** The main screen on its 我的 tab; that tab, its rows' titles, its header's title; the cart badge. */
fun openMineTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { showTab(4) }
/**
 * Finds the mine fragment among the main screen's fragments; first throws if showTab(4) has not
 * added it.
 */
fun MainActivity.mine(): View = supportFragmentManager.fragments.first { it is MineFragment }.requireView()
fun MainActivity.mineRows() = (mine().findViewById<RecyclerView>(R.id.recyclerView).adapter as MineAdapter).data.map { it.title }
fun MainActivity.mineHeader() = mine().findViewById<TextView>(R.id.mine_header_title).text.toString()
/**
 * The badge lives in the bottom bar's fourth child, at index 3.
 */
fun MainActivity.cartBadge(): TextView = findViewById<ViewGroup>(R.id.bottomBar).getChildAt(3).findViewById(R.id.main_count)

/** PictureSelector ignores an open within 800 ms (wall clock) of its last one. */
fun pickerCoolDown() = Thread.sleep(850)

/** Holds the permissions the picture screens check. */
fun grantPicturePermissions() = shadowOf(RuntimeEnvironment.getApplication())
    .grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

/** Answers a small PNG from the picture selector as it answers its caller. */
fun pickPicture(dir: File): File {
    val picture = File(dir, "picked.png")
    // An 8×8 RGB image is enough for a valid PNG that can be uploaded and compared byte for byte.
    ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture)
    // Calls the selector's static result listener directly, as the selector would after a pick,
    // with only realPath set.
    PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = picture.path }))
    return picture
}
