/*
 * A horizontal sort bar: setList builds equal-width tabs from titles, and each tap goes through
 * onTabClick, which updates the shared selectPosition and isSecondOrder, redraws every tab in
 * updateTabs and then reports a sort type to the OnSortClick listener. The filter entry on the
 * right only forwards its taps and shows its on or off colour through updateFilter. setSortClick
 * has to be called before taps are reported; until then taps still change the display but reach no
 * listener.
 */
package com.data.pjw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.pjw.R

/**
 * 排序栏：第一个tab回调0；之后的第i个tab每次点击在两种顺序间切换，回调 2i-1 或 2i
 * （即 SortListFragment 排序参数列表的下标）；右侧可显示筛选入口
 */
class SortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both views come from view_sort, so they can only be looked up after the inflate in init.
     */
    private val tabLayout: LinearLayout
    private val filterView: TextView
    private var onSortClick: OnSortClick? = null

    // 选中的tab
    private var selectPosition = 0

    // 选中tab是否为第二种顺序（回调2i）
    private var isSecondOrder = false

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_sort, this, true)
        tabLayout = findViewById(R.id.view_sort_tabs)
        filterView = findViewById(R.id.view_sort_filter)
        filterView.setOnClickListener { onSortClick?.onFilterClick() }
        updateFilter(false)
    }

    /**
     * 设置排序tab，默认选中第一个（不回调）
     */
    fun setList(list: List<String>) {
        selectPosition = 0
        isSecondOrder = false
        tabLayout.removeAllViews()
        val inflater = LayoutInflater.from(context)
        list.forEachIndexed { i, title ->
            val tab = inflater.inflate(R.layout.view_sort_item, tabLayout, false)
            // Zero width with weight 1 splits the bar evenly among the tabs, replacing the params
            // that inflate made from the XML.
            tab.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            tab.findViewById<TextView>(R.id.view_sort_title).text = title
            // 第一个tab没有顺序
            tab.findViewById<TextView>(R.id.view_sort_arrow).visibility =
                if (i == 0) View.GONE else View.VISIBLE
            tab.setOnClickListener { onTabClick(i) }
            tabLayout.addView(tab)
        }
        updateTabs()
    }

    private fun onTabClick(position: Int) {
        // 再次点击同一排序tab切换顺序，点击新的tab从第一种顺序开始
        isSecondOrder = position != 0 && position == selectPosition && !isSecondOrder
        selectPosition = position
        // The tabs are redrawn before the listener runs, so the bar already shows the new choice
        // when the listener is called.
        updateTabs()
        val type = when {
            position == 0 -> 0
            isSecondOrder -> 2 * position
            else -> 2 * position - 1
        }
        onSortClick?.onSortClick(type)
    }

    private fun updateTabs() {
        for (i in 0 until tabLayout.childCount) {
            val tab = tabLayout.getChildAt(i)
            val selected = i == selectPosition
            tab.isSelected = selected
            tab.findViewById<TextView>(R.id.view_sort_title).setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.theme_color else R.color.text_color_3
                )
            )
            // The arrow of tab 0 is hidden, so this text only matters for tabs 1 and up.
            tab.findViewById<TextView>(R.id.view_sort_arrow).text = when {
                !selected -> "↕"
                isSecondOrder -> "↓"
                else -> "↑"
            }
        }
    }

    /**
     * 是否显示筛选入口
     */
    fun showFilterView(isShow: Boolean) {
        filterView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 筛选是否生效（生效时高亮）
     */
    fun updateFilter(isActive: Boolean) {
        filterView.isSelected = isActive
        filterView.setTextColor(
            ContextCompat.getColor(
                context,
                if (isActive) R.color.theme_color else R.color.text_color_3
            )
        )
    }

    fun setSortClick(onSortClick: OnSortClick) {
        this.onSortClick = onSortClick
    }

    interface OnSortClick {
        // type：0为第一个tab，第i个tab为 2i-1 或 2i
        fun onSortClick(type: Int)

        fun onFilterClick()
    }
}
