/*
 * Runs the checkout screen for an order. It shows the item count and total, picks an address (the
 * first loaded one, or one returned from the address screen) and a pay method, then acts when
 * apply is clicked. With no order id, apply calls `createOrder`; the `orderIdState` observer
 * stores the returned id and clicks apply again, so the second pass goes to `orderWxPay` or
 * `saveCloseData`. `wxState` turns the server reply into a `WXPayBean` for `WeChatUtils`, and
 * `closeState` finishes the host activity. `orderData` is lateinit and read in `initView`, so the
 * fragment must be built through `newInstance`.
 */
package com.data.pjw.ui.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.data.response.OrderWxPayResponseBean
import com.data.pjw.ext.shortToast
import com.data.pjw.ui.main.cart.OrderData
import com.data.pjw.ui.mine_address.MineAddressActivity
import com.data.pjw.util.WXPayBean
import com.data.pjw.util.WeChatUtils
import com.data.pjw.view.CustomTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PayFragment : BaseFragment() {
    companion object {
        /**
         * `orderData` is assigned on the instance rather than passed in arguments, so it must be
         * set before the view is created.
         */
        fun newInstance(orderData: OrderData): PayFragment {
            val fragment = PayFragment()
            fragment.orderData = orderData
            return fragment
        }
    }

    private val mViewModel: PayViewModel by viewModel()

    private lateinit var mAdapter: PayAdapter
    private lateinit var orderData:OrderData
    private var addressBean: GetAddressDataResponseBean.ListBean ?= null
    /**
     * Assigned only in the `wxState` observer.
     */
    lateinit var orderBean :OrderWxPayResponseBean

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay
    }

    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.pay_address).setOnClickListener {
            val intent = Intent(context, MineAddressActivity::class.java)
            intent.putExtra("is_from_pay", true)
            // Request code 20001 is matched in `onActivityResult` together with result code 20002.
            startActivityForResult(intent, 20001)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(_mActivity)
        initAdapter()

        requireView().findViewById<CustomTextView>(R.id.pay_count).text = "数量："+orderData.count

        // Only the money part carries the colour span. For example, money 12.5 gives "总额：￥12.5"
        // with just "￥12.5" coloured.
        val stringBuilder=SpannableStringBuilder().append("总额：")
            .append("￥" + orderData.money, ForegroundColorSpan(ContextCompat.getColor(_mActivity,R.color.order_state_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<CustomTextView>(R.id.pay_money).text = stringBuilder

        requireView().findViewById<CustomTextView>(R.id.pay_apply).setOnClickListener {
            // The pay method is matched by its display name, so these strings must equal the names
            // the pay-method list returns. selectedPosition is set by the item click listener.
            when(mAdapter.getItem(mAdapter.selectedPosition).name){
                "微信" -> {
                    // A null `orderId` means the order does not exist yet. It is created first,
                    // and the `orderIdState` observer repeats this click with the new id.
                    if (orderData.orderId == null){
                        if (addressBean == null){
                            shortToast("请选择地址", _mActivity)
                        }else{
                            mViewModel.createOrder(orderData.data!!,orderData.money,addressBean!!.addressId)
                        }
                    }else{
                        // The `pay_success` event is posted as soon as the request is issued,
                        // without waiting for the `wxState` reply.
                        mViewModel.orderWxPay(orderData.orderId!!)
                        LiveEventBus.get("pay_success", Boolean::class.java).post(true)
                    }
                }
                "支付宝" -> {
                }
                "货到付款" -> {
                    // Same create-then-retry flow as the first branch. Once an id exists, it saves
                    // close data instead of starting a payment.
                    if (orderData.orderId == null){
                        if (addressBean == null){
                            shortToast("请选择地址", _mActivity)
                        }else{
                            mViewModel.createOrder(orderData.data!!,orderData.money,addressBean!!.addressId)
                        }
                    }else{
                        mViewModel.saveCloseData(orderData.orderId!!)
                        LiveEventBus.get("pay_success", Boolean::class.java).post(true)
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        mAdapter = PayAdapter()
        // Redrawing the whole list clears the highlight on the previously selected item.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.selectedPosition = position
            mAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 20002 carries an address. Other results, such as backing out, leave
        // `addressBean` unchanged. The non-null assertions require the `pay_address` extra to be
        // present.
        if (requestCode == 20001 && resultCode == 20002){
            addressBean = data!!.getParcelableExtra("pay_address")!!
            updateAddress()
        }
    }

    override fun onResume() {
        super.onResume()
        // Queries the existing order only when it already has an id.
        if (!::orderBean.isLateinit){
            if (orderData.orderId != null){
                mViewModel.queryOrder(orderData.orderId!!)
            }
        }
    }

    override fun initData() {
        mViewModel.getPayMethod()
        mViewModel.getAddress()
    }

    override fun createObserver() {
        mViewModel.orderIdState.observe(this) {
            // Storing the id makes the repeated click below take the existing-order branch instead
            // of creating the order again.
            orderData.orderId = it.orderId
            requireView().findViewById<CustomTextView>(R.id.pay_apply).callOnClick()
        }

        mViewModel.uiState.observe(this) {
            if (it.list.isNotEmpty()){
                // The first returned address is used until the user picks another. An empty list
                // leaves addressBean null.
                addressBean = it.list[0]
                // Replaces any address shown so far, including one picked on the address screen,
                // whenever this state is emitted.
                updateAddress()
            }
        }

        mViewModel.wxState.observe(this) {
            orderBean = it
            val payBean = WXPayBean()
            payBean.package_value = "Sign=WXPay"
            //PrepayID
            payBean.prepayid = it.prepayId
            // The timestamp is in seconds, not milliseconds. For example, 1234567890 ms becomes
            // "1234567".
            payBean.timestamp = (System.currentTimeMillis() / 1000).toString()
            payBean.partnerid = "YOUR_WECHAT_PARTNER_ID"
            WeChatUtils.getWechatUtils().payToWeChat(mView!!.context, payBean)
        }

        mViewModel.closeState.observe(this) {
            // Ends the whole host activity, not just this fragment.
            _mActivity.finish()
        }

        mViewModel.payState.observe(this) {
            // The list is replaced, but `selectedPosition` is kept, so it points into the new
            // list.
            mAdapter.setNewInstance(it)
        }
    }

    fun AliPay(activity: Activity, orderInfo: String) {
    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Bound to the main looper, so `handleMessage` runs on the UI thread; only `what` 1001 is
     * handled.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1001 -> {
                    // 获取支付结果信息
                    val payResult = msg.obj as Map<String, String?>
                    // 获取支付结果码
                    if (TextUtils.equals(payResult["resultStatus"], "9000")) {
                        Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateAddress() {
        // region and address are joined with no separator. This is only called after addressBean
        // is set.
        requireView().findViewById<CustomTextView>(R.id.address_name).text = addressBean!!.region + addressBean!!.address
    }

}
