/*
 * Converts dp to whole pixels: density 2 and 10dp give 20.5, truncated to 20.
 */
package com.data.pjw.ext

import android.content.Context

/**
 * dp to px
 */
fun Context.dp2px(dp: Float): Float {
    val scale = resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt().toFloat()
}
