/*
 * Shows a two-pane category browser, with a vertical list of top categories on the left and a
 * three-column grid of child categories on the right. initData asks SortViewModel for the top
 * categories. The uiState observer fills the left list and loads the children of its first entry,
 * and the uiChildState observer fills the grid. Tapping a left row selects it and reloads the
 * grid. Tapping a grid cell or "All" opens SortListActivity with that entry's name and id extras.
 * Header icons open search or switch MainActivity's tab, and showCount mirrors SpSetting.cartCount
 * in a badge.
 */
package com.data.pjw.ui.main.sort

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.search.SearchActivity
import com.data.pjw.ui.sort_list.SortListActivity
import com.data.pjw.view.CustomTextView
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class SortFragment : BaseFragment() {
    /**
     * Resolved through Koin, and getViewModel hands this same instance to BaseFragment.
     */
    private val mViewModel: SortViewModel by viewModel()
    /**
     * Both adapters are lateinit and created in initLeftAdapter, so initView must run before the
     * observers or click handlers touch them.
     */
    private lateinit var leftAdapter: SortLeftAdapter
    private lateinit var rightAdapter: SortRightAdapter

    companion object {
        fun newInstance() = SortFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_sort

    override fun initView() {
        initLeftAdapter()
        // "All" opens the list for the left category selected at leftAdapter.position, not for a
        // single child. Before any category has come it does nothing.
        requireView().findViewById<LinearLayout>(R.id.sort_right_all).setOnClickListener {
            if (leftAdapter.data.isEmpty()) return@setOnClickListener
            val intent = Intent(_mActivity, SortListActivity::class.java)
            intent.putExtra(
                "sort_ca_ticket",
                leftAdapter.getItem(leftAdapter.position).ticket
            )
            intent.putExtra(
                "sort_title",
                leftAdapter.getItem(leftAdapter.position).name
            )
            startActivity(intent)
        }

        // The tab switch happens only when the host is MainActivity; in any other activity the tap
        // is ignored.
        requireView().findViewById<ImageView>(R.id.sort_car_iv).setOnClickListener {
            if (_mActivity is MainActivity) {
                (_mActivity as MainActivity).showTab(3)
            }
        }

        requireView().findViewById<ImageView>(R.id.sort_search_iv).setOnClickListener {
            SearchActivity.toActivity(_mActivity)
        }

        showCount()
    }

    /**
     * The view?. guard makes a call before the view exists or after it is gone do nothing; a count
     * of 0 hides the badge, and 3 shows "3".
     */
    fun showCount() {
        view?.findViewById<TextView>(R.id.sort_cart_num)?.let {
            requireView().findViewById<TextView>(R.id.sort_cart_num).text =
                "${SpSetting.cartCount}"
            requireView().findViewById<TextView>(R.id.sort_cart_num).visibility =
                if (SpSetting.cartCount == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * 左边适配器
     */
    private fun initLeftAdapter() {
        //布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLeft).layoutManager =
            LinearLayoutManager(_mActivity)
        //实例化Adapter
        leftAdapter = SortLeftAdapter(0)
        // The row index is stored in leftAdapter.position, which "All" later reads, and every row
        // is redrawn so the selection moves. Children are then fetched with isRefresh true, so
        // paging restarts at page 1.
        leftAdapter.setOnItemClickListener { _, _, position ->
            leftAdapter.position = position
            leftAdapter.notifyDataSetChanged()
            requireView().findViewById<CustomTextView>(R.id.sort_right_name).text =
                leftAdapter.getItem(position).name
            mViewModel.getChildDataList(leftAdapter.getItem(position).categoryId.toInt(), true)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLeft).adapter = leftAdapter

        rightAdapter = SortRightAdapter()
        // Each cell opens SortListActivity with the same two extras as "All", but for that single
        // child category.
        rightAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(_mActivity, SortListActivity::class.java)
            intent.putExtra(
                "sort_ca_ticket",
                rightAdapter.getItem(position).ticket
            )
            intent.putExtra(
                "sort_title",
                rightAdapter.getItem(position).name
            )
            startActivity(intent)
        }

        // Three columns, so for example 7 children fill two full rows and one cell of a third.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRight).layoutManager =
            GridLayoutManager(_mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRight).adapter = rightAdapter
    }

    override fun initData() {
        // This is a refresh load; its result arrives only through the uiState observer.
        mViewModel.getDataList(true)
    }

    override fun getViewModel(): BaseViewModel = mViewModel


    override fun createObserver() {
        // States flagged isEmpty are dropped before reaching the adapter, so the left list keeps
        // its previous rows when a successful reply has no categories.
        mViewModel.uiState.observe(this) {
            if (it.isEmpty) {
                return@observe
            }
            leftAdapter.loadListData(it)
            // Load-more is closed at once, since getDataList only ever asks for the first page of
            // up to 20 categories.
            leftAdapter.loadMoreModule.loadMoreEnd(true)
            // A failed request posts an empty list that is not flagged as empty
            if (leftAdapter.data.isEmpty()) {
                return@observe
            }
            // The first category is shown by default: its name titles the right pane and its
            // children are fetched from page 1.
            requireView().findViewById<CustomTextView>(R.id.sort_right_name).text =
                leftAdapter.getItem(0).name
            mViewModel.getChildDataList(leftAdapter.getItem(0).categoryId.toInt(), true)
        }

        mViewModel.uiChildState.observe(this) {
            // Every child state goes straight to the grid, including failures with their empty
            // list.
            rightAdapter.loadListData(it)
        }
    }
}
