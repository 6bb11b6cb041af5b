/*
 * Shows search results as a two-column staggered grid of goods from SearchResultViewModel.
 * searchGoods stores the keyword, shows the loading view and asks for a refreshed first page, and
 * the adapter's load-more asks for later pages with the same stored keyword. Each uiState value is
 * passed to the adapter through loadListData, and then the content view is shown. Tapping an item
 * opens the goods detail screen for that item's ticket.
 */
package com.data.pjw.ui.search.result

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.main.home.recommend.child.RecommendChildAdapter
import com.data.pjw.util.LoginUtils
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchResultFragment : BaseFragment() {

    private val mViewModel by viewModel<SearchResultViewModel>()

    private lateinit var mAdapter: RecommendChildAdapter

    /**
     * Holds the last keyword passed to searchGoods, so load-more pages stay on the same query.
     */
    private var keywords = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        //初始化适配器
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = RecommendChildAdapter()

        mAdapter.setOnItemClickListener { _, _, position ->
            var intent = Intent(_mActivity, GoodsDetailActivity::class.java)
            intent.putExtra("goods_ticket", mAdapter.getItem(position).ticket)
            // The detail screen is started only when LoginUtils.isLogin returns true for this
            // intent.
            if (LoginUtils.isLogin(_mActivity, intent))
                startActivity(intent)
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing isRefresh false keeps the view model's page count, so the page after the
            // last loaded one is fetched.
            mViewModel.getGoodsList(false , keywords = keywords)
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }


    override fun initData() {
    }

    fun searchGoods(keywords: String) {
        this.keywords = keywords
        showLoadingView()
        mViewModel.getGoodsList(isRefresh = true, keywords = keywords)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }


    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it)
            // This runs for both success and failure results, replacing the loading view shown by
            // searchGoods.
            showContentView()
        })

    }

    companion object {
        fun newInstance(): SearchResultFragment {
            return SearchResultFragment()
        }
    }
}
