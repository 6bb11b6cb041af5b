/*
 * Wraps each subclass layout inside a shared frame that also holds a NetworkStateView. That view
 * is switched between loading, content, no-network, empty and error states. A progress dialog is
 * created lazily by showLoading and cleared by dismissLoading, so the next call builds a new one.
 * When the network is down on resume, the no-network state is shown; tapping to refresh reruns
 * initView and initData once the network is back.
 */
package com.data.pjw.base.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import com.data.pjw.R
import com.data.pjw.ext.shortToast
import com.data.pjw.util.NetworkUtil
import com.elsaro.baselib.base.fragment.BaseVmFragment
import com.elsaro.baselib.remote.AppException
import com.elsaro.baselib.status.NetworkStateView

abstract class BaseFragment : BaseVmFragment(), NetworkStateView.OnRefreshListener {

    private var mProgressDialog: Dialog? = null
    private lateinit var networkStateView: NetworkStateView
    /**
     * Cancelled, if set, before every state switch except the loading view.
     */
    private var animator: ObjectAnimator? = null
    //定义基类的XML布局文件
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView must be set before addChildView, which reads it with !! and would throw otherwise.
        mView = inflater.inflate(R.layout.fragment_base, container, false)
        addChildView(inflater)
        return mView
    }
    private fun addChildView(inflater: LayoutInflater) {
        networkStateView = mView!!.findViewById(R.id.nsv_state_view)

        val container = mView!!.findViewById<FrameLayout>(R.id.content_child_frame)
        // Inflated with a null root and then inserted at index 0, so it is drawn beneath any other
        // children of the frame.
        val childView = inflater.inflate(getLayoutId(), null)
        container.addView(childView, 0)
    }
    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back while offline shows the no-network view; nothing
        // here switches back when online.
        if (!NetworkUtil.isNetworkAvailable(_mActivity)) {
            showNoNetworkView()
        }
    }
    override fun onPause() {
        super.onPause()
        hideSoftInput()
    }
    /**
     * 显示弹框
     */
    override fun showLoading() {
        // Does nothing once the fragment is detached.
        if (isDetached) {
            return
        }
        // Only one dialog is kept at a time; while one exists, further calls do nothing until
        // dismissLoading sets it to null.
        if (mProgressDialog == null) {
            mProgressDialog = Dialog(_mActivity, R.style.ContentTransparent)
            mProgressDialog!!.setContentView(R.layout.layout_progress_view)
            val progressBar: ContentLoadingProgressBar = mProgressDialog!!.findViewById(R.id.item_progressbar)
            val progressDrawable = progressBar.indeterminateDrawable
            if (progressDrawable != null) {
                // Tints the spinner light grey; SRC_IN keeps the drawable's shape and replaces
                // only its colour.
                progressDrawable.setColorFilter(
                    Color.parseColor("#d8d8d8"),
                    PorterDuff.Mode.SRC_IN
                )
            }
            // Back can cancel the dialog but touching outside cannot; cancelling leaves
            // mProgressDialog set, so showLoading stays silent until dismissLoading runs.
            mProgressDialog!!.setCancelable(true)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
            mProgressDialog!!.show()
        }
    }

    /**
     * 显示加载中视图
     */
    open fun showLoadingView() {
        networkStateView.showLoading()
    }
    /**
     * 显示内容视图
     */
    open fun showContentView() {
        if (animator != null) {
            animator!!.cancel()
        }
        networkStateView.showSuccess()
    }
    /**
     * 显示无网络状态视图
     */
    open fun showNoNetworkView() {
        if (animator != null) {
            animator!!.cancel()
        }
        networkStateView.showNoNetwork()
        // Attaching this fragment as the listener makes a tap on this state call onRefresh.
        networkStateView.setOnRefreshListener (this@BaseFragment)
    }
    /**
     * 显示空视图
     */
    open fun showEmptyView() {
        if (animator != null) {
            animator!!.cancel()
        }
        networkStateView.showEmpty()
        networkStateView.setOnRefreshListener(this@BaseFragment)
    }
    /**
     * 显示错误视图
     */
    open fun showErrorView() {
        if (animator != null) {
            animator!!.cancel()
        }
        networkStateView.showError()
        networkStateView.setOnRefreshListener(this@BaseFragment)
    }
    //统一处理错误
    override fun handleError(appException: AppException) {
        super.handleError(appException)
        // After the base handling, the exception's message is shown as a short toast.
        appException.errorMsg.shortToast(_mActivity)
    }
    /**
     * 隐藏弹框
     */
    override fun dismissLoading() {
        super.dismissLoading()
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }
    /**
     * 点击界面重新刷新
     */
    override fun onRefresh() {
        if (NetworkUtil.isNetworkAvailable(_mActivity)) {
            // Reruns the whole view and data setup, then shows the content state right away
            // without waiting for the data to load.
            initView()
            initData()
            //网络刷新  成功之后  去掉无网络状态界面
            networkStateView.showSuccess()
        } else {
            Toast.makeText(_mActivity, "请检查网络连接！", Toast.LENGTH_SHORT).show()
        }
    }
}
