/*
 * Draws DiamondIndicator into a real bitmap under native graphics, so that pixel colours can be
 * read back. The indicator is set to 8 px gaps, 10 px normal and 20 px selected widths, a height
 * of 10 and two colours. It is then given three pages with the second selected, measured with
 * unspecified specs, laid out at the measured size and sampled at chosen points.
 */
package com.data.pjw.shared

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.data.pjw.ShopTest
import com.data.pjw.ui.main.home.recommend.DiamondIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The home banner's indicator: diamonds measured and drawn as the code says. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiamondIndicatorTest : ShopTest() {

    @Test
    fun measuresAndDrawsOneDiamondPerPage() {
        val indicator = DiamondIndicator(ApplicationProvider.getApplicationContext())
        indicator.indicatorConfig.setIndicatorSpace(8).setNormalWidth(10).setSelectedWidth(20).setHeight(10)
            .setNormalColor(Color.RED).setSelectedColor(Color.BLUE)
        // Three pages with position 1 selected puts the wide diamond in the middle, between two
        // normal ones.
        indicator.onPageChanged(3, 1)
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        indicator.measure(unspecified, unspecified)
        // Two gaps between three diamonds, two normal and one selected: 16 + 20 + 20 = 56.
        assertEquals(2 * 8 + 2 * 10 + 20, indicator.measuredWidth)
        assertEquals(10, indicator.measuredHeight)

        // Laying out at exactly the measured 56x10 makes the view match the bitmap pixel for
        // pixel.
        indicator.layout(0, 0, 56, 10)
        val bitmap = Bitmap.createBitmap(56, 10, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bitmap))
        // Centres: 5 (normal), 18 + 10 (selected), 46 + 5 (normal); the gaps and corners stay empty.
        assertEquals(listOf(Color.RED, Color.BLUE, Color.RED), listOf(5, 28, 51).map { bitmap.getPixel(it, 5) })
        // The boxes run 0–10, 18–38 and 46–56, so x 14 and x 42 fall in the gaps, while (18,0),
        // (37,9) and (55,0) are corners of the selected and last boxes, which a diamond leaves
        // unpainted.
        assertEquals(List(5) { Color.TRANSPARENT },
            listOf(14 to 5, 42 to 5, 18 to 0, 37 to 9, 55 to 0).map { bitmap.getPixel(it.first, it.second) })
    }
}
