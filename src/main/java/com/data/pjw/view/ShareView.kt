/*
 * Bottom share panel built as a PopupWindow. The builder calls store the activity, anchor view,
 * collection flag and listener. show inflates the panel and wires each row to close the popup and
 * then call its listener method. It then opens the panel at the bottom of the window.
 */
package com.data.pjw.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.data.pjw.R

/**
 * 底部分享面板：微信好友、朋友圈、微信收藏、复制链接，可选收藏
 * 用法：ShareView.getInstance().inActivity(activity).locationView(view)
 *       .setShowCollection(false).setShareListener(listener).show()
 */
class ShareView private constructor() {

    companion object {
        /**
         * Every call makes a new builder, so nothing is shared between panels.
         */
        @JvmStatic
        fun getInstance(): ShareView = ShareView()
    }

    private var activity: AppCompatActivity? = null
    private var locationView: View? = null
    private var isShowCollection = true
    private var shareListener: ShareListener? = null

    fun inActivity(activity: AppCompatActivity): ShareView {
        this.activity = activity
        return this
    }

    /**
     * 面板依附的View（在其窗口底部弹出）
     */
    fun locationView(view: View): ShareView {
        this.locationView = view
        return this
    }

    /**
     * 是否显示收藏
     */
    fun setShowCollection(isShow: Boolean): ShareView {
        this.isShowCollection = isShow
        return this
    }

    fun setShareListener(shareListener: ShareListener): ShareView {
        this.shareListener = shareListener
        return this
    }

    fun show() {
        // No panel is shown without an activity or while the activity is finishing.
        val activity = activity ?: return
        if (activity.isFinishing) return
        // Without an anchor view, the activity's root view is used.
        val parent = locationView ?: activity.window.decorView
        val view = LayoutInflater.from(activity).inflate(R.layout.view_share, null)
        // The popup is focusable, so it receives key events such as back before the screen below.
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // 有背景时点击面板外部关闭
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        // The collection row is hidden, not removed, when the flag is false.
        view.findViewById<View>(R.id.view_share_collection).visibility =
            if (isShowCollection) View.VISIBLE else View.GONE
        // 选择一项后关闭面板再回调
        fun onItem(id: Int, action: (ShareListener) -> Unit) {
            view.findViewById<View>(id).setOnClickListener {
                popupWindow.dismiss()
                shareListener?.let(action)
            }
        }
        onItem(R.id.view_share_wechat) { it.onShareWeChatListener() }
        onItem(R.id.view_share_timeline) { it.onShareTimeLineListener() }
        onItem(R.id.view_share_favorite) { it.onShareFavoriteListener() }
        onItem(R.id.view_share_copy) { it.onCopyListener() }
        onItem(R.id.view_share_collection) { it.onSaveListener() }
        // Cancel only closes the panel; the listener hears nothing.
        view.findViewById<View>(R.id.view_share_cancel).setOnClickListener { popupWindow.dismiss() }

        // Bottom gravity with no offsets places the panel along the window's bottom edge.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    interface ShareListener {
        // 微信好友
        fun onShareWeChatListener()

        // 朋友圈
        fun onShareTimeLineListener()

        // 微信收藏
        fun onShareFavoriteListener()

        // 浏览器打开
        fun onWebClickListener()

        // 复制链接
        fun onCopyListener()

        // 收藏
        fun onSaveListener()
    }
}
