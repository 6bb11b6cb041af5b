/*
 * Bottom tab bar of the main screen. init builds one equal-width tab per title, then updateTabs
 * sets icons, text colour and selected state from curPosition. A click on another tab moves
 * curPosition, repaints the tabs and tells the listener. curPosition, the icon arrays and the
 * titles are read only when init or a click repaints, so set them before calling init.
 */
package com.data.pjw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.pjw.R

/**
 * 主界面底部导航栏：每个tab为图标+标题，右上角带数量角标（R.id.main_count）
 * 用法：设置 title、setDrawableIds、curPosition、setBottomClickListener 后调用 init()
 */
class BottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // tab标题
    var title: Array<String> = arrayOf()

    // 未选中、选中的图标
    private var normalIds: IntArray = intArrayOf()
    /**
     * Both arrays are indexed like title. A tab past the end of an array keeps its layout icon.
     */
    private var selectedIds: IntArray = intArrayOf()

    // 当前选中位置
    var curPosition = 0

    private var onBottomClickListener: OnBottomClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setDrawableIds(normalIds: IntArray, selectedIds: IntArray) {
        this.normalIds = normalIds
        this.selectedIds = selectedIds
    }

    fun setBottomClickListener(onBottomClickListener: OnBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener
    }

    /**
     * 按标题生成tab并显示当前选中项（不回调）
     */
    fun init() {
        // Old tabs are removed first, so init can be called again after the titles change.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in title.indices) {
            val tab = inflater.inflate(R.layout.view_bottom_tab, this, false)
            tab.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            tab.findViewById<TextView>(R.id.view_bottom_title).text = title[i]
            // Each listener captures its own index i.
            tab.setOnClickListener { onTabClick(i) }
            addView(tab)
        }
        updateTabs()
    }

    private fun onTabClick(position: Int) {
        // A tap on the current tab changes nothing and only reports a reselect.
        if (position == curPosition) {
            onBottomClickListener?.onItemReselected(position)
            return
        }
        // State and views are updated before the callbacks, so listeners see the new curPosition.
        // Example: with tab 0 selected, tapping tab 2 gives onItemUnselected(0) and then
        // onItemSelected(2, 0).
        val prePosition = curPosition
        curPosition = position
        updateTabs()
        onBottomClickListener?.onItemUnselected(prePosition)
        onBottomClickListener?.onItemSelected(position, prePosition)
    }

    private fun updateTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            val selected = i == curPosition
            val ids = if (selected) selectedIds else normalIds
            if (i < ids.size) {
                tab.findViewById<ImageView>(R.id.view_bottom_icon).setImageResource(ids[i])
            }
            tab.findViewById<TextView>(R.id.view_bottom_title).setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.theme_color else R.color.text_color_9
                )
            )
            // isSelected lets state-list drawables in the tab layout react as well.
            tab.isSelected = selected
        }
    }

    interface OnBottomClickListener {
        // 选中新的tab，prePosition为之前选中的位置
        fun onItemSelected(position: Int, prePosition: Int)

        // 之前选中的tab被取消
        fun onItemUnselected(position: Int)

        // 再次点击已选中的tab
        fun onItemReselected(position: Int)
    }
}
