/*
 * A text view whose boldness setBold switches by drawing heavier strokes rather than by changing
 * the typeface.
 */
package com.data.pjw.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 可设置粗体的TextView
 */
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 设置是否粗体（中文字体多无粗体字形，用画笔加粗）
     */
    fun setBold(isBold: Boolean) {
        paint.isFakeBoldText = isBold
        // The paint change alone is not redrawn, hence the invalidate.
        invalidate()
    }
}
