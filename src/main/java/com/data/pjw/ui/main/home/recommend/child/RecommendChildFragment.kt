/*
 * Shows goods in a two-column grid backed by RecommendChildViewModel. It loads the first page on
 * initData and the next page on each load-more. The observer renders every posted ListDataUiState
 * through the adapter's loadListData extension. mAdapter is lateinit and only set in initView, so
 * the observer depends on initView having run before any state arrives. Tapping a row opens
 * GoodsDetailActivity for that item.
 */
package com.data.pjw.ui.main.home.recommend.child

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_recommend_child.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class RecommendChildFragment : BaseFragment() {

    companion object {
        fun newInstance() = RecommendChildFragment()
    }

    private lateinit var mAdapter: RecommendChildAdapter
    /**
     * Resolved lazily through Koin, which builds the ViewModel with its ApiService.
     */
    private val mViewModel: RecommendChildViewModel by viewModel()

    override fun getLayoutId() = R.layout.fragment_recommend_child

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(_mActivity, 2)
        initAdapter()
    }

    override fun initData() {
        // Passing true makes the ViewModel reset its page counter, so page 1 is requested.
        mViewModel.getGoodsList(true)
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it)
        })
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    private fun initAdapter() {
        mAdapter = RecommendChildAdapter()
        mAdapter.apply {
            setOnItemClickListener { _, _, position ->
                startActivity(Intent(_mActivity, GoodsDetailActivity::class.java).apply {
                    // The tapped row's ticket is passed to the detail screen under the key
                    // goods_ticket.
                    putExtra("goods_ticket", getItem(position).ticket)
                })
            }
            loadMoreModule.setOnLoadMoreListener {
                // Passing false keeps the page counter, so the next page is requested and the
                // result is appended.
                mViewModel.getGoodsList(false)
            }
        }
        recyclerView.adapter = mAdapter
    }
}
