/*
 * Shows one category's news as a paged list. Pull-to-refresh restarts the list and reaching the
 * end loads the next page, both through ArtChildViewModel.getNewsList with this fragment's sortId.
 * Each result arrives on newsListState and goes to loadListData along with the refresh layout, and
 * tapping an item opens NewsDetailActivity. mAdapter is assigned in initView, so that must happen
 * before any newsListState value is delivered.
 */
package com.data.pjw.ui.art.child

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.ms.data.response.GetNewsListResponseBean
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.news_detail.NewsDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtChildFragment : BaseFragment() {

    /**
     * Set only through newInstance, which keeps it in the arguments, so a fragment the system
     * recreates has it too.
     */
    private val sortId: String by lazy { requireArguments().getString("sort_id")!! }

    //视图模型
    private val mViewModel: ArtChildViewModel by viewModel()
    override fun getViewModel(): BaseViewModel = mViewModel

    //适配器
    private lateinit var mAdapter: ArtChildAdapter

    override fun getLayoutId() = R.layout.fragment_art_child


    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                // true resets the view model's page counter, so page 1 is fetched again.
                mViewModel.getNewsList(sortId, true)
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false)
        mAdapter = ArtChildAdapter()
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            // The cast assumes the adapter holds GetNewsListResponseBean.ListBean items, which is
            // what newsListState delivers.
            NewsDetailActivity.toActivity(_mActivity, item as GetNewsListResponseBean.ListBean)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // false keeps the page counter, so the following page is requested.
            mViewModel.getNewsList(sortId, false)
        }
    }

    override fun createObserver() {
        //订阅资讯列表
        mViewModel.newsListState.observe(this, {
            mAdapter.loadListData(it, requireView().findViewById(R.id.smartRefreshLayout))
        })
    }
    override fun initData() {
        //进入页面自动刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    companion object {
        fun newInstance(sortId: String) = ArtChildFragment().apply {
            arguments = bundleOf("sort_id" to sortId)
        }
    }
}
