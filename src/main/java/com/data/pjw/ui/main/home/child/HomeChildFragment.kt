/*
 * Shows a two-column grid of goods for the ticket given to newInstance. Pull-to-refresh and the
 * adapter's load-more both ask HomeChildViewModel for a page with that ticket: refresh passes true
 * and load-more passes false. Each state the view model posts goes, together with the refresh
 * layout, to loadListData. Tapping a goods item opens GoodsDetailActivity with that item's own
 * ticket, and initData's autoRefresh starts the first load through the refresh listener set in
 * initView.
 */
package com.data.pjw.ui.main.home.child

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.main.home.recommend.child.RecommendChildAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeChildFragment : BaseFragment() {
    private val mViewModel: HomeChildViewModel by viewModel()
    private lateinit var mAdapter: RecommendChildAdapter

    companion object {
        /**
         * Only way to set ticket; it is kept in the arguments, so a fragment the system recreates
         * has it too. Every list request passes it on to the view model.
         */
        fun newInstance(ticket: String): HomeChildFragment {
            val fragment = HomeChildFragment()
            fragment.arguments = bundleOf("ticket" to ticket)
            return fragment
        }
    }

    /**
     * Read on first use; requireArguments and !! throw when the arguments or the ticket key are
     * missing.
     */
    private val ticket: String by lazy { requireArguments().getString("ticket")!! }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(_mActivity, 2)
        }
        initAdapter()

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            // true makes the view model reset its page counter, so the list is requested again
            // from page 1.
            setOnRefreshListener { mViewModel.getGoodsList(true, ticket) }
        }
    }

    private fun initAdapter() {
        mAdapter = RecommendChildAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(_mActivity, GoodsDetailActivity::class.java).apply {
                // The clicked item's ticket, not the fragment's, is what the detail screen
                // receives.
                putExtra("goods_ticket", mAdapter.getItem(position).ticket)
            }
            startActivity(intent)
        }
        // false keeps the view model's page counter, so the next page after the last loaded one is
        // asked for.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getGoodsList(false, ticket) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            autoRefresh()
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel;
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, {
            mAdapter.loadListData(it, requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        })
    }

}
