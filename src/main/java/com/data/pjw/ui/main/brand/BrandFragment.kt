/*
 * Shows the brand list in a RecyclerView with suspended group headers and a side index bar, and
 * opens SortListActivity when a brand is tapped. initData asks BrandViewModel to load the list.
 * The uiState observer then passes each result to the adapter, the decoration and the index bar
 * together, so the rows and the index stay in step. The observer uses mAdapter and mDecoration,
 * which are lateinit and set only in initView, so it must not fire before initView has run.
 */
package com.data.pjw.ui.main.brand

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.GetBrandListResponseBean
import com.data.pjw.data.state.ListDataUiState
import com.data.pjw.ext.loadListData
import com.data.pjw.indexlib.IndexBar.widget.IndexBar
import com.data.pjw.indexlib.suspension.SuspensionDecoration
import com.data.pjw.ui.sort_list.SortListActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrandFragment : BaseFragment() {

    private val mViewModel: BrandViewModel by viewModel()
    private lateinit var mAdapter: BrandAdapter
    private lateinit var mDecoration: SuspensionDecoration

    override fun getLayoutId(): Int = R.layout.fragment_brand

    override fun initView() {

        mAdapter = BrandAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Reads the tapped row by position from the adapter's current list and passes that
                // brand's ticket and name as extras.
                startActivity(Intent(_mActivity, SortListActivity::class.java).putExtra("sort_br_ticket",mAdapter.getItem(position).ticket)
                    .putExtra("sort_title",mAdapter.getItem(position).brand))
            }

        })


        // Kept in a local so that the same instance reaches both the RecyclerView and the
        // IndexBar.
        val layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // 创建索引栏装饰器
        mDecoration = SuspensionDecoration(_mActivity, null)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(mDecoration)
        // 索引栏
        requireView().findViewById<IndexBar>(R.id.indexBar).setmPressedShowTextView(requireView().findViewById<TextView>(R.id.tvSideBarHint))
            .setNeedRealIndex(true) //设置需要真实的索引
            .setmLayoutManager(layoutManager)

    }


    override fun initData() {
        mViewModel.getData()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer<ListDataUiState<GetBrandListResponseBean.ListBean>> {

            mAdapter.loadListData(it)
            // The decoration starts with null data and gets the same list as the adapter on each
            // update. In the error state that list is empty.
            mDecoration.setmDatas(it.listData)


            requireView().findViewById<IndexBar>(R.id.indexBar).setmSourceDatas(it.listData).invalidate()
        })
    }

    companion object {
        fun newInstance(): BrandFragment {
            return BrandFragment()
        }
    }
}
