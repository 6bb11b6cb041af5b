/*
 * Exercises BitmapUtils and PicConvert with generated pictures. noise() gives seeded random opaque
 * pixels, which JPEG compresses poorly, so the size limits really bite; bitmap() gives blank
 * pictures for tests where only the dimensions matter. The file test writes a large JPEG to the
 * cache dir and checks the compressed copy, and the bytes test checks two limits on one picture.
 * The last test traces PicConvert's scale factors and which sources it recycles.
 */
package com.data.pjw.shared

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.data.pjw.ShopTest
import com.data.pjw.base.App
import com.data.pjw.util.BitmapUtils
import com.data.pjw.util.PicConvert
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Random

/** Edit profile and add goods upload pictures through BitmapUtils; PicConvert scales as its comments say. */
class PictureScalingTest : ShopTest() {

    private fun bitmap(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

    private fun noise(w: Int, h: Int): Bitmap {
        // A fixed seed gives the same pixels, and so the same compressed sizes, on every run.
        val random = Random(1)
        // Setting the top byte makes each pixel fully opaque, since JPEG keeps no alpha.
        return bitmap(w, h).apply { setPixels(IntArray(w * h) { random.nextInt() or 0xFF000000.toInt() }, 0, w, 0, 0, w, h) }
    }

    // Legacy graphics: native decodeFile needs java.io opened to Robolectric (--add-opens).
    @Test
    fun compressedPictureFileIsScaledAndStaysUnderItsSize() {
        val source = File(App.application.cacheDir, "photo.jpg")
        source.outputStream().use { noise(2000, 1500).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The limit is in KB: the check below reads 40 as 40 * 1024 bytes.
        val path = BitmapUtils.compressImage(source.absolutePath, 40f)
        // The compressed picture goes to a new path, and the source file stays where it was.
        assertNotEquals(source.absolutePath, path)
        assertTrue(File(path).length() <= 40 * 1024)
        assertTrue(source.exists())
        val result = BitmapFactory.decodeFile(path)
        // Sampled to 1000x750, then scaled to PicConvert's 960x640 total: about 905x679.
        assertEquals(905f, result.width.toFloat(), 1f)
        assertEquals(679f, result.height.toFloat(), 1f)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun compressedBytesStayUnderTheSizeLoweringQualityThenShrinking() {
        // 905x679 is the size the file test ends with.
        val photo = noise(905, 679)
        for (kb in listOf(200f, 40f)) {
            val data = BitmapUtils.compressBitmapToData(photo, kb)
            // Each limit is checked in bytes, with 200 KB and then 40 KB applied to the same
            // photo.
            assertTrue(data.size <= kb * 1024)
            val back = BitmapFactory.decodeByteArray(data, 0, data.size)
            // 200 KB is reached by quality alone; 40 KB of noise needs a smaller picture.
            assertEquals(kb == 200f, back.width == 905)
        }
        // The caller's bitmap is left usable after compressing.
        assertFalse(photo.isRecycled)
    }

    @Test
    fun picConvertScalesAsItsCommentsSay() {
        // 1080x2400: the larger factor gives about 640x1422; the source is recycled.
        val portrait = bitmap(1080, 2400)
        // 640 / 1080 ≈ 0.593 beats 960 / 2400 = 0.4, and 2400 × 0.593 ≈ 1422.
        assertEquals(listOf(640, 1422), PicConvert.convertSize(portrait).let { listOf(it.width, it.height) })
        assertTrue(portrait.isRecycled)
        // Squares take the landscape branch: max(960/1000, 640/1000).
        assertEquals(960, PicConvert.convertSize(bitmap(1000, 1000)).width)
        // Already 960x640 and immutable: scale 1 gives the picture back, not recycled.
        val exact = bitmap(960, 640).copy(Bitmap.Config.ARGB_8888, false)
        assertFalse(PicConvert.convertSize(exact).isRecycled)
        // Short side under 480 and long side under 854: null, the source kept.
        val small = bitmap(400, 800)
        assertNull(PicConvert.convertSize(small))
        assertFalse(small.isRecycled)

        // Above 960x640 pixels in total: scaled to that total; below: the same picture.
        val big = bitmap(1920, 1280)
        // 1920x1280 is four times 614400 pixels, so the factor is 0.5 on each side.
        assertEquals(listOf(960, 640), PicConvert.convertTotalSize(big).let { listOf(it.width, it.height) })
        assertTrue(big.isRecycled)
        val little = bitmap(800, 600)
        // 800x600 is 480000 pixels, under 614400; assertSame checks that the very same object
        // comes back.
        assertSame(little, PicConvert.convertTotalSize(little))
    }
}
