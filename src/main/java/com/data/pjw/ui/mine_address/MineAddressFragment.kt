/*
 * Lists the user's addresses with paging and lets each row be edited, picked or added. initData
 * asks the view model for the first request with getAddress(true), and load-more asks for more
 * with getAddress(false). Every uiState emission is fed to the adapter through loadListData. An
 * "address_change" event on the bus reruns initData, so the list reloads from the first request.
 * When opened from checkout, tapping a row returns that address to the calling activity.
 */
package com.data.pjw.ui.mine_address

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.loadListData
import com.data.pjw.ui.new_address.NewAddressActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineAddressFragment : BaseFragment() {

    companion object {
        fun newInstance(isFromPay: Boolean): MineAddressFragment {
            return MineAddressFragment().apply {
                this.isFromPay = isFromPay
            }
        }
    }

    private var isFromPay: Boolean = false
    /**
     * Assigned in initView, and used by createObserver and the click listeners, so those depend on
     * initView having run first.
     */
    private lateinit var mAdapter: MineAddressAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_address
    }

    override fun initData() {
        mViewModel.getAddress(true)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            mAdapter = MineAddressAdapter().apply {
                addChildClickViewIds(R.id.address_edit)
                // Only the address_edit child is registered, so this fires for that button and
                // opens NewAddressActivity with the row's bean as "address_bean".
                setOnItemChildClickListener { adapter, view, position ->
                    val intent = Intent(_mActivity, NewAddressActivity::class.java).apply {
                        putExtra("address_bean", mAdapter.getItem(position))
                    }
                    startActivity(intent)
                }
                // when opened from checkout, hand the picked address back
                setOnItemClickListener { adapter, view, position ->
                    if (isFromPay) {
                        val data = mAdapter.getItem(position)
                        val resultIntent = Intent()
                        resultIntent.putExtra("pay_address", data)
                        // Sends result code 20002 with the bean under "pay_address". Outside
                        // checkout, a row tap does nothing.
                        _mActivity.setResult(20002, resultIntent)
                        _mActivity.finish()
                    }
                }
                loadMoreModule.setOnLoadMoreListener {
                    mViewModel.getAddress(false)
                }
            }
            adapter = mAdapter
        }
        // The bottom button opens NewAddressActivity with no bean.
        requireView().findViewById<TextView>(R.id.address_bottom).setOnClickListener {
            val intent = Intent(_mActivity, NewAddressActivity::class.java)
            startActivity(intent)
        }
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this, {
            mAdapter.loadListData(it)
        })
        //注册地址添加刷新监听
        LiveEventBus.get("address_change", Boolean::class.java).observe(this, {
            initData()
        })
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    private val mViewModel: MineAddressViewModel by viewModel()
}
