/*
 * getItemOffsets reserves a header-high gap above each row that starts a section, and onDraw
 * paints the header into that gap. onDrawOver paints the current section's header pinned at the
 * top, above the rows. All three read tags from mDatas by position, so mDatas must hold the
 * adapter's rows in the adapter's order.
 */
package com.data.pjw.indexlib.suspension

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.indexlib.IndexBar.bean.BaseIndexPinyinBean

/**
 * Draws a header with the initial above the first row of each initial, and keeps the current
 * one floating at the top of the list; the next header pushes it up. Row positions are the
 * adapter's (no header views).
 */
class SuspensionDecoration(context: Context, datas: List<BaseIndexPinyinBean>?) : RecyclerView.ItemDecoration() {

    private var mDatas: List<BaseIndexPinyinBean>? = datas
    /**
     * Height of every header and of the gap reserved above each section start. E.g. 30dp is 90px
     * at density 3.
     */
    private val mTitleHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
    private val mTextLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics)
    private val mColorTitleBg = ContextCompat.getColor(context, R.color.color_f5)
    private val mColorTitleFont = ContextCompat.getColor(context, R.color.text_color_6)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
    }
    private val mBounds = Rect()

    fun setmDatas(datas: List<BaseIndexPinyinBean>?): SuspensionDecoration {
        mDatas = datas
        return this
    }

    /**
     * Returns null for a position outside the rows, such as -1 from an empty list. Callers treat
     * null as "no header".
     */
    private fun tagAt(position: Int): String? = mDatas?.getOrNull(position)?.getSuspensionTag()

    private fun isSectionStart(position: Int): Boolean {
        val tag = tagAt(position) ?: return false
        // A row starts a section when it is the first row or its tag differs from the row above.
        // E.g. tags A, A, B start sections at 0 and 2.
        return position == 0 || tag != tagAt(position - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        outRect.set(0, if (isSectionStart(position)) mTitleHeight else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            if (isSectionStart(position)) {
                // The header fills the offset gap and ends at the row's top minus its top margin.
                val bottom = child.top - params.topMargin
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, tagAt(position)!!)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        val tag = tagAt(position) ?: return
        val child = parent.findViewHolderForLayoutPosition(position)?.itemView ?: return
        var pushed = false
        val next = tagAt(position + 1)
        // The pinned header is pushed only when the next row starts another section and the first
        // visible row's bottom is within one header height of the top.
        if (next != null && next != tag && child.bottom < parent.paddingTop + mTitleHeight) {
            // The next section's header reaches the floating one and pushes it up.
            c.save()
            pushed = true
            // Shifts the pinned header up by the overlap. E.g. paddingTop 0, header 90px and child
            // bottom 60 give -30px, so its bottom meets the next section's header.
            c.translate(0f, (child.bottom - parent.paddingTop - mTitleHeight).toFloat())
        }
        drawTitle(
            c, parent.paddingLeft, parent.width - parent.paddingRight,
            parent.paddingTop, parent.paddingTop + mTitleHeight, tag
        )
        if (pushed) c.restore()
    }

    /**
     * One paint is shared. It fills the bar in the background colour, then switches to the text
     * colour. The text is inset 16dp from the left, with its baseline at the middle plus half the
     * text's bounds height.
     */
    private fun drawTitle(c: Canvas, left: Int, right: Int, top: Int, bottom: Int, tag: String) {
        mPaint.color = mColorTitleBg
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
        mPaint.color = mColorTitleFont
        mPaint.getTextBounds(tag, 0, tag.length, mBounds)
        c.drawText(tag, left + mTextLeft, (top + (bottom - top) / 2 + mBounds.height() / 2).toFloat(), mPaint)
    }
}
