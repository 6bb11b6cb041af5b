/*
 * Draws a banner page indicator as a row of filled diamonds, one per page. The diamond at
 * config.currentPosition is wider and drawn in the selected color. onMeasure and onDraw both read
 * BaseIndicator's config, and both skip their own work when there is at most one page.
 */
package com.data.pjw.ui.main.home.recommend

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

/**
 * <p>
 * 菱形指示器.
 */
class DiamondIndicator : BaseIndicator {
    private var rectF = RectF()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = config.indicatorSize
        if (count <= 1) {
            return
        }
        // One selected diamond plus count-1 normal diamonds and count-1 gaps: 4 pages with space
        // 10, normal 20 and selected 40 give 30 + 60 + 40 = 130.
        val w = (config.indicatorSpace * (count - 1)
                + config.normalWidth * (count - 1)
                + config.selectedWidth)
        // 保存控件的宽高
        setMeasuredDimension(w, config.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return
        var left = 0f
        for (i in 0 until count) {
            val color = if (config.currentPosition == i) config.selectedColor else config.normalColor
            mPaint.color = color

            // 如果选中，宽度是选中宽度，否则宽度是正常宽度
            val w = if (config.currentPosition == i) config.selectedWidth else config.normalWidth
            // 绘制内容的填充样式:stroke空心  fill实心
            mPaint.style = Paint.Style.FILL
            val path = Path()
            // Vertices run top-centre (left + w/2), left-middle, bottom-centre, right-middle, so
            // the diamond fills a w-by-height box.
            path.moveTo((2 * left + w) / 2, 0f)
            path.lineTo(left, config.height / 2f)
            path.lineTo((2 * left + w) / 2, config.height.toFloat())
            path.lineTo(left + w, config.height / 2f)
            path.close()
            canvas.drawPath(path, mPaint)
            // With w 20 and space 10, left goes 0, 30, 60.
            left += w.toFloat() + config.indicatorSpace
        }
    }

}
