/*
 * Base fragment that inflates getLayoutId and wires its view model's loadingChange and errorState
 * to the overridable showLoading, dismissLoading and handleError hooks.
 */
package com.elsaro.baselib.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.remote.AppException
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment bound to a [BaseViewModel]: once the view exists it runs [initView], [createObserver]
 * and [initData] in that order, and shows the view model's loading and errors.
 */
abstract class BaseVmFragment : SupportFragment() {

    /** the fragment's root view */
    var mView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun getViewModel(): BaseViewModel

    abstract fun initView()

    abstract fun createObserver()

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(getLayoutId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The view model's observers are added before initData, so the loading state and errors of
        // requests started there already reach the hooks.
        observeViewModel()
        createObserver()
        initData()
    }

    private fun observeViewModel() {
        val viewModel = getViewModel()
        // Bound to viewLifecycleOwner, the observers end with the view and are added again when it
        // is recreated; LiveData then hands them its latest value once more.
        viewModel.loadingChange.observe(viewLifecycleOwner, Observer {
            if (it) showLoading() else dismissLoading()
        })
        viewModel.errorState.observe(viewLifecycleOwner, Observer { handleError(it) })
    }

    open fun showLoading() {}

    open fun dismissLoading() {}

    open fun handleError(appException: AppException) {}
}
