/*
 * Shows search history as rows of rounded tags. refreshHistory reads the JSON list in
 * SpSetting.history and hides the section when it is blank. Otherwise it passes the list to
 * tagRequestLayout, which measures each string, groups the strings into rows that fit
 * DensityUtils.getWidth minus 16dp, and spreads each row's spare width into the tags' padding.
 * Tapping a tag casts parentFragment to SearchFragment, so this fragment must be hosted as its
 * child. The adapter gets a fixed list of strings in createObserver, not the stored history.
 */
package com.data.pjw.ui.search.history

import android.graphics.Paint
import android.text.TextPaint
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.search.SearchFragment
import com.data.pjw.util.DensityUtils
import com.google.gson.reflect.TypeToken
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.util.GsonUtils

import kotlinx.android.synthetic.main.fragment_search_history.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 搜索历史页面
 */
class SearchHistoryFragment : BaseFragment() {

    companion object {
        fun newInstance() = SearchHistoryFragment()
    }
    private val mViewModel: SearchHistoryViewModel by viewModel()
    override fun getLayoutId() = R.layout.fragment_search_history
    override fun getViewModel() = mViewModel

    override fun createObserver() {
        val list = arrayListOf("多能呢切片机","塑料粉碎机","气焊/气割","多能呢切片机","塑料粉碎机","气焊/气割")
        mAdapter.setNewInstance(list)
    }

    private lateinit var mAdapter: SearchHistoryAdapter

    override fun initView() {
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = SearchHistoryAdapter()
        mAdapter.setOnItemClickListener { _, _, _ ->
        }
        recyclerView.adapter = mAdapter
        // refreshView is public so SearchFragment can redraw the tags after a clear. Here it draws
        // the first state.
        refreshView()
    }

    override fun initData() {

    }

    private fun refreshHistory() {
        if (SpSetting.history.isBlank()) {
            history_flex_ll.visibility = View.GONE
            history_flex.visibility = View.GONE
        } else {
            history_flex_ll.visibility = View.VISIBLE
            history_flex.visibility = View.VISIBLE
            val result = SpSetting.history
            val type = object : TypeToken<List<String?>?>() {}.type  //需要转换的数据类型
            val historyList = GsonUtils.jsonToBean<List<String>>(result,type)
            tagRequestLayout(historyList)
        }
        // The delete listener is set again on every refresh and replaces the old one. It empties
        // the stored string and redraws, which takes the blank branch and hides the section.
        flex_del.setOnClickListener {
            SpSetting.history = ""
            refreshHistory()
        }
    }
    private fun tagRequestLayout(datas: List<String>) {
        history_flex.removeAllViews()
        /**
         * 分行
         */
        val lists = ArrayList<List<Pair<Float, String>>>()
        /**
         * 每行剩余的空间
         */
        val rowExtraWidth = ArrayList<Float>()
        val length = datas.size
        /**
         * 记录控件的宽度加上padding的值
         */
        var rowContentWidth = 0f
        /**
         * 计算控件宽度的辅助对象
         */
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = DensityUtils.dip2px(_mActivity, 11f)
        var tempList =
            ArrayList<Pair<Float, String>>()
        /**
         * 设置控件最少空余的padding值
         */
        val minPadding = DensityUtils.dip2px(_mActivity, 6f)

        /**
         * 设置控件与控件的最小间隙
         */
        val itemMinSpace = DensityUtils.dip2px(_mActivity, 10f)
        for (i in 0 until length) {
            val item = datas[i]
            val width = textPaint.measureText(item)
            // Each item reserves its text width, padding on both sides and one item gap. For
            // example, with text 60, minPadding 6 and gap 10 (all px), it adds 82.
            rowContentWidth += width + minPadding * 2 + itemMinSpace
            tempList.add(
                Pair(width, item)
            )
            // A row closes when the next item's text plus padding would go past the available
            // width, and the row's spare width is stored with it. The last item always closes the
            // final row with a spare width of 0, so tags in the final row get only minPadding.
            if (i + 1 < length) {
                val nextWidth = textPaint.measureText(datas[i + 1]) + minPadding * 2
                if (rowContentWidth + nextWidth > DensityUtils.getWidth(_mActivity) - DensityUtils.dip2px(_mActivity, 16f)) {
                    rowExtraWidth.add(DensityUtils.getWidth(_mActivity) - DensityUtils.dip2px(_mActivity, 16f) - rowContentWidth)
                    lists.add(tempList)
                    rowContentWidth = 0f
                    tempList =
                        ArrayList()
                }
            } else {
                rowExtraWidth.add(0f)
                lists.add(tempList)
            }
        }
        /**
         * 每个item项所获得的权利数值分配宽度值
         */
        var canUsePadding = minPadding
        var useWidth: Float
        for (i in lists.indices) {
            val list = lists[i]
            useWidth = 0f
            val size = list.size
            for (j in 0 until size) {
                val pair = list[j]
                // Spare width is split evenly into extra padding on both sides of every tag in the
                // row. For example, 90px spare across 3 tags gives 15px per side.
                canUsePadding = rowExtraWidth[i] / size / 2
                val tv = TextView(_mActivity)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                val tag = pair.second
                tv.setText(tag)
                val background = DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dip2px(_mActivity, 25f))
                    .setSolidColor(ContextCompat.getColor(_mActivity, R.color.color_f5)).build()
                tv.setTextColor(ContextCompat.getColor(_mActivity,R.color.text_color_6))
                tv.background=background
                tv.setOnClickListener {
                    (parentFragment as SearchFragment).updateTitle(tag)
                }
                /**
                 * 通过比较获得最多，最合理的padding值
                 */
                if (j == size - 1 && rowExtraWidth[i] > useWidth) {
                    canUsePadding = (rowExtraWidth[i] - useWidth) / 2
                }
                val padding = (minPadding + canUsePadding).toInt()
                tv.gravity=(Gravity.CENTER)
                // Width is the measured text plus padding on both sides, turned into an int.
                // Height is fixed at 20dp, and half the item gap goes on each side so neighbouring
                // tags end up one gap apart.
                val params = ViewGroup.MarginLayoutParams(
                    (pair.first!!+padding*2 ).toInt(),
                    DensityUtils.dip2px(_mActivity, 20f).toInt())
                params.leftMargin = (itemMinSpace / 2).toInt()
                params.rightMargin = (itemMinSpace / 2).toInt()
                params.bottomMargin = DensityUtils.dip2px(_mActivity, 10f).toInt()
                tv.layoutParams = params

                history_flex.addView(tv)
                useWidth += canUsePadding * 2
            }
        }
    }

    fun refreshView() {
        refreshHistory()
    }
}
