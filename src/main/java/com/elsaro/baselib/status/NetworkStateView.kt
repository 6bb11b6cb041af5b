/*
 * Full-size overlay that stacks four state views and shows at most one of them: each show call
 * hides the others and makes the overlay visible, and showSuccess hides the overlay itself.
 * Listener calls come only from the empty, error and no-network texts; the loading view has no
 * listener, so taps during loading are absorbed by the clickable overlay.
 */
package com.elsaro.baselib.status

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * State layer over a screen's content: loading, empty, error and no-network; [showSuccess] hides it
 * so the content shows. A tap on the empty, error or no-network state calls the [OnRefreshListener].
 */
class NetworkStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * Optional; while it is unset, taps on the retry texts do nothing.
     */
    private var onRefreshListener: OnRefreshListener? = null

    private val loadingView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(stateText("加载中…"))
    }
    private val emptyView = stateText("暂无数据")
    private val errorView = stateText("加载失败，点击重试")
    private val noNetworkView = stateText("网络不可用，点击重试")

    init {
        setBackgroundColor(Color.WHITE)
        // the layer takes the touches, so the content below cannot be used meanwhile
        isClickable = true
        for (view in listOf(loadingView, emptyView, errorView, noNetworkView)) {
            // MATCH_PARENT on each child centres its state text across the whole overlay.
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (view in listOf(emptyView, errorView, noNetworkView)) {
            view.setOnClickListener { onRefreshListener?.onRefresh() }
        }
        // the content shows until a state is asked for
        visibility = View.GONE
    }

    /**
     * Called from the property initialisers above; it needs only context, which the constructor
     * has already set.
     */
    private fun stateText(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(Color.parseColor("#999999"))
    }

    private fun show(state: View) {
        // Compares by identity, so only the requested child stays visible.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === state) View.VISIBLE else View.GONE
        }
        visibility = View.VISIBLE
    }

    fun showLoading() = show(loadingView)

    fun showEmpty() = show(emptyView)

    fun showError() = show(errorView)

    fun showNoNetwork() = show(noNetworkView)

    fun showSuccess() {
        // The children keep their visibility here; the next show call resets them anyway.
        visibility = View.GONE
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        onRefreshListener = listener
    }
}
