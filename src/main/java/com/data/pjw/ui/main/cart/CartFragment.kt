/*
 * Shows the signed-in user's cart as a list of groups, each with its own goods, and keeps a
 * running total and item count for whatever is checked. Item clicks, quantity buttons, the
 * select-all box and the quantity dialog all change the checked flags or counts in the adapter's
 * data and then call planCount to redraw the checkout label and total. Quantity and delete changes
 * are sent to CartViewModel, and its LiveData results are observed in createObserver to patch the
 * adapter's lists. Checkout reads the checked goods plus the displayed total and passes them to
 * PayActivity. initView must run before planCount or any observer touches mAdapter.
 */
package com.data.pjw.ui.main.cart

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.data.response.GetCartDataResponseBean
import com.data.pjw.ext.loadListData
import com.data.pjw.ext.shortToast
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.pay.PayActivity
import com.data.pjw.view.CustomTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import java.text.DecimalFormat

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 购物车
 */
class CartFragment : BaseFragment() {

    /**
     * Supplied by Koin and handed to the base fragment through getViewModel; every server call and
     * result in this screen goes through it.
     */
    private val mViewModel: CartViewModel by viewModel()

    // adapter
    lateinit var mAdapter: CartAdapter
    // 是否获取到数据
    private var isGetData = false

    /**
     * Set when a row's number_view is tapped; the lambda parameter of the same name shadows it, so
     * the assignment needs the this@CartFragment qualifier.
     */
    private var position = 0

    /**
     * Total quantity of checked goods, rebuilt from zero on every checkout tap.
     */
    private var selCount = 0

    /**
     * The displayed total reformatted to two decimals for the payment order.
     */
    private var formatNum: String = ""

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = CartAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // cart_check_two is registered here but reaches the empty else branch below, so only
        // cart_check_one and number_view do anything.
        mAdapter.addChildClickViewIds(R.id.cart_check_one, R.id.cart_check_two, R.id.number_view)
        // 选择分类
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.cart_check_one -> {
                        // Flips the group flag and copies it to every child, so planCount and
                        // checkout, which look at child flags, agree with the group box.
                        mAdapter.getItem(position).isChecked = !mAdapter.getItem(position).isChecked
                        mAdapter.getItem(position).goodsArr.forEach {
                            it.isChecked = mAdapter.getItem(position).isChecked
                        }
                        mAdapter.notifyItemChanged(position)
                        planCount()
                    }
                    R.id.number_view -> this@CartFragment.position = position
                    else -> {
                        //无操作
                    }
                }
            }
        })

        mAdapter.setEmptyView(R.layout.cart_no_value)
        // The adapter calls this when a checkbox inside a row changes, so the totals follow
        // child-level checks too.
        mAdapter.setChangeListener(object : CartAdapter.CartChangeListener {
            override fun onCheckChangeListener() {
                planCount()
            }
        })

        mAdapter.setNumberClickListener(object : CartAdapter.OnNumberClickListener {
            override fun onButtonAddClick(parentPos: Int, childPos: Int) {
                // The count is changed on the server with "INC"; planCount then runs on the local
                // counts, which this call does not change here.
                mViewModel.setCartCount(
                    mAdapter.getItem(parentPos).goodsArr[childPos].cartId,
                    "INC"
                )
                planCount()
            }

            override fun onButtonSubClick(parentPos: Int, childPos: Int) {
                // Same as the add button but with "DEC".
                mViewModel.setCartCount(
                    mAdapter.getItem(parentPos).goodsArr[childPos].cartId,
                    "DEC"
                )
                planCount()
            }
        })

        // 全选
        requireView().findViewById<CheckBox>(R.id.checkbox_all)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                mAdapter.data.forEach {
                    // Sets the flag on every group and every child, so unchecking the box clears
                    // all selections as well.
                    it.isChecked = isChecked
                    it.goodsArr.forEach { childData ->
                        childData.isChecked = isChecked
                    }
                }
                mAdapter.notifyDataSetChanged()
                planCount()
            }

        // 改变数量
        mAdapter.showNumDialog(object : CartAdapter.ShowNumDialog {
            override fun showNumDialog(parentPos: Int, childPos: Int) {
                val view = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.cart_show_dialog, null)
                val dialog = MaterialDialog(_mActivity).customView(view = view)

                val hintView = view.findViewById<EditText>(R.id.cart_edit)
                view.findViewById<TextView>(R.id.cart_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                // toIntOrNull gives null for empty, non-numeric or out-of-range text, so the early
                // return leaves the old count and the open dialog untouched.
                view.findViewById<TextView>(R.id.cart_sure).setOnClickListener {
                    // The entered number is written to the local item first, then saved together
                    // with its goodsId and cartId. With no number entered the dialog stays open.
                    mAdapter.getItem(parentPos).goodsArr[childPos].count =
                        hintView.text.toString().toIntOrNull() ?: return@setOnClickListener
                    val data = mAdapter.getItem(parentPos).goodsArr[childPos]
                    // The server is told the new count with the goods and cart ids, while the list
                    // is redrawn from the local value already set.
                    mViewModel.saveCartGoods(data.goodsId, data.count, data.cartId)
                    mAdapter.notifyDataSetChanged()
                    planCount()
                    dialog.dismiss()
                }
                dialog.show()
                // Focus is requested after show so the edit field is ready for typing once the
                // dialog is on screen.
                hintView.requestFocus()
            }
        })

        // 计算生成订单
        requireView().findViewById<CustomTextView>(R.id.cart_apply)
            .setOnClickListener {
                val goodsBeans = ArrayList<OrderBean>()
                selCount = 0
                // Only child flags are read here, unlike planCount, which also counts every child
                // of a checked group.
                mAdapter.data.forEach {
                    it.goodsArr.forEach { childData ->
                        if (childData.isChecked) {
                            selCount += childData.count
                            goodsBeans.add(
                                OrderBean(
                                    childData.goodsId,
                                    childData.count.toString()
                                )
                            )
                        }
                    }
                }
                if (goodsBeans.size != 0) {
                    // The pattern keeps exactly two decimals and no forced leading zero.
                    val mFormat = DecimalFormat(".00")
                    // The total label reads like "合计：25.0"; substring(3) drops the three-character
                    // prefix, leaving "25.0", which is formatted as "25.00".
                    formatNum = mFormat
                        .format(
                            requireView()
                                .findViewById<CustomTextView>(R.id.cart_all_money)
                                .text
                                .toString()
                                .substring(3)
                                .toFloat()
                        )
                    val intent = Intent(_mActivity, PayActivity::class.java)
                    // OrderData carries one OrderBean per checked child, the summed quantity and
                    // the formatted money, and goes to PayActivity under "pay_order_bean".
                    val payOrderBean = OrderData(
                        data = goodsBeans, count = selCount, money = formatNum
                    )
                    intent.putExtra("pay_order_bean", payOrderBean)
                    startActivity(intent)
                } else {
                    "请选择要购买的物品".shortToast(_mActivity)
                }
            }

        // 快捷删除商品
        requireView().findViewById<CustomTextView>(R.id.cart_quick_del)
            .setOnClickListener {
                val view = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.cart_del_dialog, null)
                val dialog = MaterialDialog(_mActivity).customView(view = view)
                view.findViewById<TextView>(R.id.cart_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.cart_sure).setOnClickListener {
                    // Clears the whole cart after confirmation; the local list is emptied only
                    // when clearState reports back.
                    mViewModel.clearCartGoods()
                    dialog.dismiss()
                }
                dialog.show()
            }

        // 删除商品
        requireView().findViewById<CustomTextView>(R.id.cart_del)
            .setOnClickListener {
                val view = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.cart_del_dialog, null)
                val dialog = MaterialDialog(_mActivity).customView(view = view)
                view.findViewById<TextView>(R.id.cart_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.cart_sure).setOnClickListener {
                    // Collects every checked child across all groups; the rows stay on screen
                    // until batchState returns the deleted items.
                    val list = ArrayList<GetCartDataResponseBean.ListBean.GoodsArr>()
                    mAdapter.data.forEach {
                        it.goodsArr.forEach { childData ->
                            if (childData.isChecked) {
                                list.add(childData)
                            }
                        }
                    }
                    mViewModel.batchDeleteCartGoods(list)
                    dialog.dismiss()
                }
                dialog.show()
            }

        // 管理商品
        requireView().findViewById<CustomTextView>(R.id.cart_manage)
            .setOnClickListener {
                // The button's own text is the mode flag: "管理" means normal mode, anything else
                // means manage mode.
                if (requireView().findViewById<CustomTextView>(R.id.cart_manage).text == "管理") {
                    requireView().findViewById<CustomTextView>(R.id.cart_manage).text = "完成"
                    // Manage mode hides checkout and the total and shows the two delete buttons.
                    requireView().findViewById<CustomTextView>(R.id.cart_apply).visibility = View.GONE
                    requireView().findViewById<CustomTextView>(R.id.cart_all_money).visibility = View.GONE
                    requireView().findViewById<CustomTextView>(R.id.cart_del).visibility = View.VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.cart_quick_del).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<CustomTextView>(R.id.cart_manage).text = "管理"
                    requireView().findViewById<CustomTextView>(R.id.cart_apply).visibility = View.VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.cart_all_money).visibility = View.VISIBLE
                    requireView().findViewById<CustomTextView>(R.id.cart_del).visibility = View.GONE
                    requireView().findViewById<CustomTextView>(R.id.cart_quick_del).visibility = View.GONE
                    // Leaving manage mode recomputes the labels so they match any selections made
                    // meanwhile.
                    planCount()
                }
            }
    }

    /**
     * A child counts if it or its group is checked; for example price "12.5" with count 2 gives
     * 25.0 and adds 2 to the count. The total is a Float shown as-is, which checkout later
     * reformats.
     */
    private fun planCount() {
        // 算总价
        var allMoney = 0.0F
        var count = 0
        mAdapter.data.forEach {
            it.goodsArr.forEach { childData ->
                if (it.isChecked || childData.isChecked) {
                    allMoney += childData.price.toFloat() * childData.count
                    count += childData.count
                }
            }
        }
        requireView().findViewById<CustomTextView>(R.id.cart_apply).text = "结算($count)"
        requireView().findViewById<CustomTextView>(R.id.cart_all_money)
            .text = "合计：$allMoney"
    }

    override fun initData() {
        // Loads the cart once only when a uid is stored; isGetData is never set back to false in
        // this class.
        if (!SpSetting.uid.isBlank() && !isGetData) {
            mViewModel.getCartData()
            isGetData = true
        } else {
            mAdapter.setNewInstance(null)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!SpSetting.uid.isBlank() && !isGetData) {
            // onSupportVisible can arrive before initView has built the adapter, and getCartData's
            // result is drawn through it, so the load waits until it exists.
            if (this::mAdapter.isInitialized) {
                mViewModel.getCartData()
                isGetData = true
            }
        }
    }

    override fun createObserver() {
        // 获取购物车数据
        mViewModel.uiState.observe(this,
            Observer { it ->
                mAdapter.loadListData(it)
                // The empty layout is set again after each load so an empty result shows the
                // no-items view.
                mAdapter.setEmptyView(R.layout.cart_no_value)
                // The bottom bar and the manage button are hidden whenever the list is empty.
                requireView().findViewById<LinearLayout>(R.id.cart_bottom).visibility =
                    if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.cart_manage).visibility =
                    if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            })

        // 删除购物车物品
        mViewModel.delState.observe(this,
            Observer {
                // delState carries one cartId; the first child with that id is removed, its group
                // is dropped if it becomes empty, and the return stops the loops right after the
                // lists were changed.
                mAdapter.data.forEach { cData ->
                    cData.goodsArr.forEach { childData ->
                        if (childData.cartId == it) {
                            cData.goodsArr.remove(childData)
                            if (cData.goodsArr.size == 0) {
                                mAdapter.remove(cData)
                            }
                            mAdapter.notifyDataSetChanged()
                            requireView().findViewById<LinearLayout>(R.id.cart_bottom).visibility =
                                if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                            requireView().findViewById<CustomTextView>(R.id.cart_manage).visibility =
                                if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                            return@Observer
                        }
                    }
                }
            })

        // 批量删除购物车物品
        mViewModel.batchState.observe(this,
            Observer {
                // Explicit iterators are used so children and empty groups can be removed while
                // the lists are being walked. Children are matched against the deleted items by
                // cartId, so each deleted line removes its own row once.
                val dataIterator = mAdapter.data.iterator()
                while (dataIterator.hasNext()) {
                    // Each group's goods are walked with their own iterator so several children of
                    // one group can go in a single pass.
                    val goodsList = dataIterator.next().goodsArr
                    val iterator = goodsList.iterator()
                    while (iterator.hasNext()) {
                        val childData = iterator.next()
                        // A child goes if its cartId matches any item in the deleted list the view
                        // model returned.
                        if (it.any { deleted -> childData.cartId == deleted.cartId }) {
                            iterator.remove()
                            // An emptied group is removed through the outer iterator; its inner
                            // loop then ends because the list has no more items.
                            if (goodsList.size == 0) {
                                dataIterator.remove()
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
                requireView().findViewById<LinearLayout>(R.id.cart_bottom).visibility =
                    if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.cart_manage).visibility =
                    if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                (_mActivity as? MainActivity)?.initData()
            })

        // 购物车变化
        LiveEventBus.get("cart_change", Boolean::class.java).observe(this,
            Observer {
                // A cart change elsewhere reloads the list when the adapter already exists, and
                // the activity is asked to refresh as well.
                if (this::mAdapter.isInitialized) {
                    mViewModel.getCartData()
                }
                (_mActivity as? MainActivity)?.initData()
            })

        // 清空购物车
        mViewModel.clearState.observe(this,
            Observer {
                // The local list is emptied only after the server confirms the clear; the stored
                // cart count is then reset to 0 and the activity redraws its count.
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
                requireView().findViewById<LinearLayout>(R.id.cart_bottom).visibility =
                    if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.cart_manage).visibility =
                    if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                SpSetting.cartCount = 0
                (_mActivity as? MainActivity)?.showCount()
            })

        // 支付成功
        LiveEventBus.get("pay_success", Boolean::class.java).observe(this,
            Observer {
                // After payment the cart is reloaded, since paid goods may have left it, and the
                // activity refreshes.
                if (this::mAdapter.isInitialized) {
                    mViewModel.getCartData()
                }
                (_mActivity as? MainActivity)?.initData()
            })
    }

    companion object {
        /**
         * Factory used by the host to create this fragment.
         */
        fun newInstance() = CartFragment()
    }
}
