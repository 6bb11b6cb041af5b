/*
 * Vertical letter index for a list that uses a LinearLayoutManager. It measures one row per letter
 * and spreads the letters evenly over its real height. On touch it maps y to a letter, shows that
 * letter in an optional hint TextView and jumps the list to the first row with that tag. The jump
 * needs both the source rows and the layout manager to be set.
 */
package com.data.pjw.indexlib.IndexBar.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.pjw.R
import com.data.pjw.indexlib.IndexBar.bean.BaseIndexPinyinBean

/**
 * A column of index letters. Touching a letter shows it in the hint view and scrolls the list to
 * the first row with that initial.
 */
class IndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The letters currently drawn. They start as A–Z plus "#" and are rebuilt whenever the mode or
     * the source rows change.
     */
    private var mIndexDatas: List<String> = DEFAULT_INDEX
    private var isNeedRealIndex = false
    private var mSourceDatas: List<BaseIndexPinyinBean>? = null
    private var mPressedShowTextView: TextView? = null
    private var mLayoutManager: LinearLayoutManager? = null

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        color = ContextCompat.getColor(context, R.color.text_color_6)
        textAlign = Paint.Align.CENTER
    }
    /**
     * Nominal height of one letter, used only for measuring. E.g. 12sp at density 3 is 36px of
     * text and 57.6px per letter, about 1555px for 27 letters.
     */
    private val mLetterHeight = mPaint.textSize * 1.6f

    fun setmPressedShowTextView(textView: TextView?): IndexBar {
        mPressedShowTextView = textView
        return this
    }

    /** true: only the initials present in the data; false: A–Z and #. */
    fun setNeedRealIndex(needRealIndex: Boolean): IndexBar {
        isNeedRealIndex = needRealIndex
        initIndexDatas()
        return this
    }

    fun setmLayoutManager(layoutManager: LinearLayoutManager?): IndexBar {
        mLayoutManager = layoutManager
        return this
    }

    /** The rows of the list, in the list's order. */
    fun setmSourceDatas(sourceDatas: List<BaseIndexPinyinBean>?): IndexBar {
        mSourceDatas = sourceDatas
        initIndexDatas()
        // A new letter count changes the measured height, so a new layout pass is requested.
        requestLayout()
        return this
    }

    private fun initIndexDatas() {
        // Real mode keeps each tag once. The first sort key puts "#" last because false sorts
        // before true. E.g. tags Z, A, #, A become A, Z, #.
        mIndexDatas = if (isNeedRealIndex) {
            (mSourceDatas ?: listOf()).map { it.getSuspensionTag() }.distinct()
                .sortedWith(compareBy<String> { it == "#" }.thenBy { it })
        } else {
            DEFAULT_INDEX
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + (mPaint.textSize * 2).toInt()
        val height = paddingTop + paddingBottom + (mLetterHeight * mIndexDatas.size).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    /**
     * The actual slot per letter after layout, which can differ from mLetterHeight when the parent
     * limits the height. It is zero when there are no letters.
     */
    private fun gapHeight(): Float =
        if (mIndexDatas.isEmpty()) 0f else (height - paddingTop - paddingBottom).toFloat() / mIndexDatas.size

    override fun onDraw(canvas: Canvas) {
        val gap = gapHeight()
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val metrics = mPaint.fontMetrics
        // fontMetrics.top is negative, so this baseline centres the text box inside each slot.
        val baseline = (gap - metrics.bottom - metrics.top) / 2
        for (i in mIndexDatas.indices) {
            canvas.drawText(mIndexDatas[i], x, paddingTop + gap * i + baseline, mPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.indexbar_pressed_bg))
                val gap = gapHeight()
                if (gap > 0) {
                    // A zero gap means there are no letters, so the clamp never gets an empty
                    // range. E.g. paddingTop 10, gap 50 and y 120 give index 2, "C". A drag past
                    // either end stays on the first or last letter.
                    val index = ((event.y - paddingTop) / gap).toInt().coerceIn(0, mIndexDatas.size - 1)
                    onIndexPressed(mIndexDatas[index])
                }
            }
            else -> {
                background = null
                mPressedShowTextView?.visibility = View.GONE
            }
        }
        return true
    }

    private fun onIndexPressed(letter: String) {
        mPressedShowTextView?.visibility = View.VISIBLE
        mPressedShowTextView?.text = letter
        // Depends on the rows being ordered by tag, so that the first match begins the section. In
        // A–Z mode a letter with no rows shows the hint but does not scroll.
        val position = mSourceDatas?.indexOfFirst { it.getSuspensionTag() == letter } ?: -1
        if (position >= 0) {
            mLayoutManager?.scrollToPositionWithOffset(position, 0)
        }
    }

    companion object {
        private val DEFAULT_INDEX = ('A'..'Z').map { it.toString() } + "#"
    }
}
