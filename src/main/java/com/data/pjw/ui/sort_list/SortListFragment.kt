/*
 * Shows a two-column staggered goods list fed by SortListViewModel, with a sort bar (SortView)
 * above it and a brand-filter popup that has an alphabetical index bar. A pull-to-refresh or any
 * autoRefresh() call sends the current sortType, brTicket and caTicket to getGoodsList(true, ...),
 * while load-more calls getGoodsList(false) alone. Sort clicks and brand picks only update those
 * fields and then trigger autoRefresh(), so the refresh listener is the single place a filtered
 * request is built. Brand data arrives through brandState and fills the popup adapter, its
 * sticky-header decoration and the index bar together. The observers use lateinit fields assigned
 * in initView, so they rely on initView having run first.
 */
package com.data.pjw.ui.sort_list

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.loadListData
import com.data.pjw.indexlib.IndexBar.widget.IndexBar
import com.data.pjw.indexlib.suspension.SuspensionDecoration
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.main.brand.BrandAdapter
import com.data.pjw.ui.main.home.recommend.child.RecommendChildAdapter
import com.data.pjw.util.DensityUtils
import com.data.pjw.view.SortView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 商品类别列表
 */
class SortListFragment : BaseFragment() {

    companion object {
        /**
         * Both tickets default to null, and a null caTicket selects the seven-code sort mode
         * without the brand filter button.
         */
        fun newInstance(caTicket: String? = null, brTicket: String? = null): SortListFragment {
            val fragment = SortListFragment()
            fragment.brTicket = brTicket
            fragment.caTicket = caTicket
            return fragment
        }
    }

    private val mViewModel: SortListViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = mViewModel

    private lateinit var mAdapter: RecommendChildAdapter
    private var brTicket: String? = null
    private var caTicket: String? = null
    /**
     * Stays null until the first sort click, so the initial refresh sends a null sort.
     */
    private var sortType: String? = null

    private lateinit var mPopWindow: PopupWindow
    private lateinit var popView: View
    private lateinit var popRecyclerView: RecyclerView
    private lateinit var indexBar: IndexBar
    private lateinit var tvSideBarHint: TextView
    private lateinit var mPopAdapter: BrandAdapter
    private lateinit var mDecoration: SuspensionDecoration

    override fun getLayoutId(): Int = R.layout.fragment_sort_list

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter = RecommendChildAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(_mActivity, GoodsDetailActivity::class.java).apply {
                putExtra("goods_ticket", mAdapter.getItem(position).ticket)
            })
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Only the page flag is passed here; sort and filter values are sent only by the
            // refresh listener.
            mViewModel.getGoodsList(false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                mViewModel.getGoodsList(true, sortType, brTicket, caTicket)
            }

        val sortList = ArrayList<String>()

        // 排序参数，按 SortView 回调的 type 取值
        val sort: ArrayList<String>
        // The codes are indexed by the type SortView reports, not by label position. For example,
        // type 1 gives "ACT" with no category but "ASC" with a category, and type 0 gives "" in
        // both modes.
        if (caTicket == null) {
            sort = arrayListOf("", "ACT", "DCT", "ASC", "DSC", "APE", "DPE")
            sortList.add("全部")
            sortList.add("新品")
            sortList.add("销量")
            sortList.add("价格")
        } else {
            sort = arrayListOf("", "ASC", "DSC", "APE", "DPE")
            sortList.add("智能排序")
            sortList.add("销量")
            sortList.add("价格")
            // The filter entry that opens the brand popup is shown only in category mode.
            requireView().findViewById<SortView>(R.id.sortView).showFilterView(true)
        }

        requireView().findViewById<SortView>(R.id.sortView).setList(sortList)
        requireView().findViewById<SortView>(R.id.sortView).setSortClick(object :
            SortView.OnSortClick {
            override fun onSortClick(type: Int) {
                // A type outside the chosen code list would throw here.
                sortType = sort[type]
                requireView().findViewById<SortView>(R.id.sortView).updateFilter(false)
                // In category mode a new sort clears any chosen brand to an empty string rather
                // than null, matching the filter marker reset just above.
                if (caTicket != null) brTicket = ""
                // The refresh listener reads sortType and brTicket when it runs, so these must be
                // set before this call.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .autoRefresh()
            }

            override fun onFilterClick() {
                showPopWindow()
            }
        })

        // The view is inflated with no parent, so its size comes from the PopupWindow constructor
        // below.
        popView =
            LayoutInflater.from(_mActivity).inflate(R.layout.sort_pop_view, null)
        popRecyclerView = popView.findViewById(R.id.recycler_view)
        indexBar = popView.findViewById(R.id.indexBar)
        tvSideBarHint = popView.findViewById(R.id.tvSideBarHint)

        mPopAdapter = BrandAdapter()
        mPopAdapter.setOnItemClickListener { _, _, position ->
            brTicket = mPopAdapter.getItem(position).ticket
            mPopWindow.dismiss()
            requireView().findViewById<SortView>(R.id.sortView).updateFilter(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .autoRefresh()
        }

        // This same manager is handed to the index bar, so touching a letter can scroll the popup
        // list.
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        popRecyclerView.layoutManager = linearLayoutManager
        popRecyclerView.adapter = mPopAdapter

        mDecoration = SuspensionDecoration(_mActivity, null)
        //如果add两个，那么按照先后顺序，依次渲染。
        popRecyclerView.addItemDecoration(mDecoration)

        //indexbar初始化
        indexBar.setmPressedShowTextView(tvSideBarHint) //设置HintTextView
            .setNeedRealIndex(true) //设置需要真实的索引
            .setmLayoutManager(linearLayoutManager) //设置RecyclerView的LayoutManager

        // Screen width from DensityUtils makes the popup span the full screen.
        val width = DensityUtils.getWidth(_mActivity)
        // The popup is screen-wide and as tall as its content.
        mPopWindow = PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initData() {
        // The first goods load goes through the same refresh listener, using the ticket values set
        // in newInstance.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        mViewModel.getData()
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it, requireView().findViewById(R.id.smartRefreshLayout))
        })

        // The decoration and the index bar get the same listData, so the sticky headers and index
        // letters follow one list.
        mViewModel.brandState.observe(this, Observer {
            mPopAdapter.loadListData(it)
            mDecoration.setmDatas(it.listData)
            indexBar.setmSourceDatas(it.listData).invalidate()
        })
    }

    fun showPopWindow() {
        // Calling this again while the popup is open closes it instead of showing it a second
        // time.
        if (mPopWindow.isShowing) {
            mPopWindow.dismiss()
        } else {
            mPopWindow.showAsDropDown(
                requireView().findViewById<SortView>(R.id.sortView), 0, 0, Gravity.CENTER_HORIZONTAL
            )
        }
    }
}
