/*
 * Converts dp to px and reads the screen width from the display metrics. At density 3, 8 dp is 24
 * px.
 */
package com.data.pjw.util

import android.content.Context

object DensityUtils {

    /** dp to px, as a Float: callers turn it into an Int where they need one. */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Float = dpValue * context.resources.displayMetrics.density

    /** Screen width in px. */
    @JvmStatic
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
