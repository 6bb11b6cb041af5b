/*
 * Shows the paged goods list inside a SmartRefreshLayout. Pull-to-refresh calls getData(true),
 * load-more calls getData(false), and each uiState value is passed through loadListData into the
 * adapter. Tapping a row opens GoodsDetailActivity with the row's ticket. The edit button opens
 * AddGoodsActivity with the goodsId, and the delete button asks the view model to delete that
 * goods. isChange, set here on edit or by the hosting activity, makes onResume run one
 * auto-refresh. deleteState then delivers the deleted goodsId so its row can be removed.
 */
package com.data.pjw.ui.goods_list

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.GetAdmGoodsResponseBean
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.add_goods.AddGoodsActivity
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 商品列表界面 */
class GoodsListFragment : BaseFragment() {

    companion object {
        fun newInstance(): GoodsListFragment {
            return GoodsListFragment()
        }
    }

    private val mViewModel: GoodsListViewModel by viewModel()
    private lateinit var mAdapter: GoodsListAdapter
    /**
     * Assigned from the touched row on each child click, before the edit or delete branch reads
     * it.
     */
    private lateinit var listBean: GetAdmGoodsResponseBean.ListBean
    var isChange = false

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_list
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after one refresh, so later resumes without an add or edit do not
        // reload the list.
        if (isChange) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
            isChange = false
        }
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mViewModel.getData(true)
        }
        mAdapter = GoodsListAdapter()
        mAdapter.run {
            // Load-more calls getData with false, whereas pull-to-refresh calls it with true.
            loadMoreModule.setOnLoadMoreListener { mViewModel.getData(false) }
            setOnItemClickListener { _, _, position ->
                val intent = Intent(_mActivity, GoodsDetailActivity::class.java)
                    .putExtra("goods_ticket", mAdapter.getItem(position).ticket)
                startActivity(intent)
            }
            // Only these two view ids reach the child-click listener below.
            addChildClickViewIds(R.id.goods_edit, R.id.goods_delete)
            setOnItemChildClickListener { _, view, position ->
                listBean = mAdapter.getItem(position)
                when (view.id) {
                    R.id.goods_edit -> {
                        startActivity(
                            Intent(_mActivity, AddGoodsActivity::class.java)
                                .putExtra("goods_id", listBean.goodsId)
                        )
                        // Set so that onResume refreshes the list when the user returns from the
                        // editor.
                        isChange = true
                    }

                    R.id.goods_delete -> {
                        mViewModel.deleteGoods(listBean.goodsId)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * The first load goes through autoRefresh, which fires the refresh listener registered in
     * initView.
     */
    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(
                it,
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            )
        })
        mViewModel.deleteState.observe(this, Observer { goodsId ->
            // Removes the row of the goods this answer deleted, if the list still shows it.
            mAdapter.data.firstOrNull { it.goodsId == goodsId }?.let { mAdapter.remove(it) }
            mAdapter.notifyDataSetChanged()
        })
    }
}
