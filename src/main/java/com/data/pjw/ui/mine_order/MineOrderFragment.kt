/*
 * Lists the user's orders in pages through MineOrderViewModel and sends each row's buttons to it.
 * initData auto-refreshes the SmartRefreshLayout, whose listener loads the first page, and each
 * uiState result goes to loadListData. Cancel and delete answers update the matching rows in
 * place. Editing an unpaid order goes through the address list, and the clicked row is kept in
 * selectedPosition until onActivityResult reads it.
 */
package com.data.pjw.ui.mine_order

import android.annotation.SuppressLint
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.ext.loadListData
import com.data.pjw.ext.shortToast
import com.data.pjw.ui.cart.CartActivity
import com.data.pjw.ui.main.cart.OrderData
import com.data.pjw.ui.mine_address.MineAddressActivity
import com.data.pjw.ui.pay.PayActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 我的订单
 */
class MineOrderFragment : BaseFragment() {

    companion object {
        fun newInstance() = MineOrderFragment()
    }

    private val mViewModel: MineOrderViewModel by viewModel()

    lateinit var mAdapter: MineOrderAdapter

    /**
     * Row of the last button click, or -1 before any click. onActivityResult uses it to find which
     * order gets the chosen address.
     */
    private var selectedPosition = -1

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_order
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
        // Pulling down, or the autoRefresh in initData, reloads the list from the first page.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mViewModel.getOrderData(true)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        mAdapter = MineOrderAdapter()
        // Only these three views inside a row report clicks to the listener below.
        mAdapter.addChildClickViewIds(R.id.order_cancel, R.id.order_pay, R.id.order_delete)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            selectedPosition = position
            val bean = mAdapter.getItem(position)
            when (view.id) {
                R.id.order_cancel -> {
                    mViewModel.cancelOrder(bean.orderId)
                }

                R.id.order_pay -> {
                    // Paid orders ("5" or "6") are bought again. Every goods line is put back in
                    // the cart with its quantity, using one request per line.
                    if (bean.status == "5" || bean.status == "6") {
                        bean.orderGoods.forEach {
                            mViewModel.saveCartGoods(it.goodsId, it.goodsNum.toInt())
                        }
                    } else {
                        // Any other status goes to payment, with the order id, item count and
                        // total packed into an OrderData extra.
                        val intent = Intent(_mActivity, PayActivity::class.java)
                        intent.putExtra(
                            "pay_order_bean", OrderData(
                                orderId = bean.orderId, count = bean.num.toInt(), money = bean.totalFee
                            )
                        )
                        startActivity(intent)
                    }
                }

                R.id.order_delete -> {
                    // For an unpaid order this button edits it: the address list opens with
                    // is_from_pay set, and the answer comes back to onActivityResult under request
                    // 20001.
                    if (bean.status == "0") {
                        val intent = Intent(context, MineAddressActivity::class.java)
                        intent.putExtra("is_from_pay", true)
                        startActivityForResult(intent, 20001)
                    } else {
                        mViewModel.deleteOrder(bean.orderId)
                    }
                }
            }
        }
        // Reaching the end of the list asks for more with isRefresh false.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getOrderData(false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            20001 -> {
                // Only result 20002 is acted on. The picked address's id is sent to editOrder
                // together with the order at selectedPosition.
                if (resultCode == 20002) {
                    val addressBean = data!!.getParcelableExtra<GetAddressDataResponseBean.ListBean>("pay_address")
                    mViewModel.editOrder(mAdapter.getItem(selectedPosition).orderId, addressBean!!.addressId)
                }
            }
        }
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this) {
            mAdapter.loadListData(it, requireView().findViewById(R.id.smartRefreshLayout))
        }
        mViewModel.cancelState.observe(this) { orderId ->
            if (orderId != null) {
                // The row of that order is marked cancelled ("1") locally instead of reloading.
                // The rebind then hides its pay and cancel buttons.
                mAdapter.data.firstOrNull { it.orderId == orderId }?.status = "1"
                mAdapter.notifyDataSetChanged()
            }
        }
        mViewModel.deleteState.observe(this) { orderId ->
            if (orderId != null) {
                // The row of the order this answer deleted, wherever it is now.
                mAdapter.data.firstOrNull { it.orderId == orderId }?.let { mAdapter.remove(it) }
            }
        }
        // On each emission a toast is shown, a cart_change event is posted as true for cart
        // listeners, and then the cart screen opens.
        mViewModel.saveCartState.observe(this) {
            shortToast("添加购物车成功", _mActivity)
            LiveEventBus.get("cart_change", Boolean::class.java).post(true)
            val intent = Intent(_mActivity, CartActivity::class.java)
            startActivity(intent)
        }
        LiveEventBus.get("pay_success", Boolean::class.java).observe(this) {
            // A payment success event reloads the list, but only once initView has built mAdapter,
            // because the reloaded results are bound to it.
            if (this@MineOrderFragment::mAdapter.isInitialized){
                initData()
            }
        }
    }
}
