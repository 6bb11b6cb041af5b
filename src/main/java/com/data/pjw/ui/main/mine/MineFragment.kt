/*
 * Shows the account tab: a header that reflects login state and a list of menu rows that open
 * other screens. initView fills the header from values cached in SpSetting and subscribes to
 * login_state, while initData rebuilds the MineAdapter rows and asks MineViewModel for profile
 * data. The memData observer redraws the header, writes nickname and icon back to SpSetting, and
 * adds or removes a trailing new-product row depending on the uid. Profile data is requested again
 * whenever the tab becomes visible once the list has an adapter.
 */
package com.data.pjw.ui.main.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.goods_list.GoodsListActivity
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.data.pjw.ui.mine_address.MineAddressActivity
import com.data.pjw.ui.mine_order.MineOrderActivity
import com.data.pjw.ui.mine_setting.MineSettingActivity
import com.data.pjw.util.GlideUtils
import com.data.pjw.util.LoginUtils
import com.data.pjw.view.CustomTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFragment : BaseFragment() {

    /**
     * Set only by initAdapter; the memData observer indexes into its data, so initData must run
     * before memData first emits.
     */
    lateinit var adapter: MineAdapter

    companion object {
        fun newInstance() = MineFragment()
    }

    private val mViewModel: MineViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        // A non-blank stored uid counts as signed in here, and the header uses the cached name and
        // icon until fresh profile data arrives.
        if (SpSetting.uid.isNotBlank()) {
            GlideUtils.loadCircleImage(_mActivity, SpSetting.icon, requireView().findViewById(R.id.mine_header_logo))
            requireView().findViewById<CustomTextView>(R.id.mine_header_title).text = SpSetting.name
            requireView().findViewById<TextView>(R.id.mine_header_content).text = "欢迎来到配件网～"
            requireView().findViewById<ImageView>(R.id.mine_header_arrow).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.mine_header_logo).setImageResource(R.mipmap.mine_default)
            requireView().findViewById<CustomTextView>(R.id.mine_header_title).text = "点击登录"
            requireView().findViewById<TextView>(R.id.mine_header_content).text = "1秒登录，体验更多功能"
            requireView().findViewById<ImageView>(R.id.mine_header_arrow).visibility = View.VISIBLE
        }
        // observeSticky also replays the latest login_state event, if one was posted, on
        // registration; the Boolean payload is ignored and any event reruns initData.
        LiveEventBus.get("login_state", Boolean::class.java).observeSticky(this, Observer {
            initData()
        })
        requireView().findViewById<ConstraintLayout>(R.id.mine_header).setOnClickListener {
            if (LoginUtils.isLogin(_mActivity)) {
                MineSettingActivity.toActivity(_mActivity)
            }
        }
        LiveEventBus.get("login_state", Boolean::class.java).observeSticky(this, Observer {
            initData()
        })
    }

    /**
     * Every call installs a new adapter holding only the five fixed rows, so any new-product row
     * is dropped until the profile response re-adds it.
     */
    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        initAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mViewModel.getMemData()
    }

    /**
     * Each MineBean pairs an icon, a title, a MethodRunnable that decides where a tap leads, and
     * an optional value text.
     */
    private fun initAdapter() {
        adapter = MineAdapter()
        val list = mutableListOf<MineBean>()
        list.add(
            MineBean(
                R.mipmap.mine_order, "我的订单",
                MineBean.MethodRunnable { toMineOrder() },
                "查看全部订单"
            )
        )
        list.add(MineBean(R.mipmap.mine_address, "收货地址", MineBean.MethodRunnable { toAddress() }))
        list.add(MineBean(R.mipmap.mine_setting, "账户设置", MineBean.MethodRunnable { toAccountSetting() }))
        list.add(MineBean(R.mipmap.mine_customer, "在线客服", MineBean.MethodRunnable { toCustomService() }))
        list.add(MineBean(R.mipmap.mine_about, "关于配件网", MineBean.MethodRunnable { toAbout() }))
        // Taps are ignored unless LoginUtils.isLogin returns true; the row's own runnable then
        // picks the screen, so rows can be added or removed without touching this listener.
        adapter.setOnItemClickListener { _, _, position ->
            if (LoginUtils.isLogin(_mActivity)) {
                val runnable = adapter.getItem(position).runnable
                runnable.run()
            }
        }
        adapter.setNewInstance(list)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The adapter check skips the request until initData has attached one.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter != null) {
            mViewModel.getMemData()
        }
    }

    /**
     * Public and reached through the new-product row that the memData observer appends for listed
     * uids.
     */
    fun toNewProduct() {
        val intent = Intent(_mActivity, GoodsListActivity::class.java)
        startActivity(intent)
    }

    private fun toAbout() {
        val intent = Intent(_mActivity, MineAboutActivity::class.java)
        // MineAboutActivity serves both the about and customer-service rows; is_about tells them
        // apart, true here and false in toCustomService.
        intent.putExtra("is_about", true)
        startActivity(intent)
    }

    private fun toCustomService() {
        val intent = Intent(_mActivity, MineAboutActivity::class.java)
        intent.putExtra("is_about", false)
        startActivity(intent)
    }

    private fun toAccountSetting() {
        MineSettingActivity.toActivity(_mActivity)
    }

    private fun toAddress() {
        val intent = Intent(context, MineAddressActivity::class.java)
        startActivity(intent)
    }

    private fun toMineOrder() {
        val intent = Intent(_mActivity, MineOrderActivity::class.java)
        startActivity(intent)
    }

    /**
     * memData carries the profile or null, where null covers both a blank uid and a failed
     * request.
     */
    override fun createObserver() {
        mViewModel.memData.observe(this, Observer {
            if (it != null) {
                // Caching these lets initView show them on the next start before any request
                // completes.
                SpSetting.name = it.nickname
                SpSetting.icon = it.icon
                GlideUtils.loadCircleImage(_mActivity, it.icon, requireView().findViewById(R.id.mine_header_logo))
                requireView().findViewById<CustomTextView>(R.id.mine_header_title).text = it.nickname
                requireView().findViewById<TextView>(R.id.mine_header_content).text = "欢迎来到配件网～"
                requireView().findViewById<ImageView>(R.id.mine_header_arrow).visibility = View.GONE
                // Only these accounts get the extra new-product entry
                if (it.uid == "14f73469254a89f24974423b04184640" || it.uid == "0a6c5eefb86dd68d312a4ca61d2774ea"
                    || it.uid == "017fc27a1d1ffb306fd7ae9b0c389a12" || it.uid == "0974e23d35dad8bb0f5f48f579f4edb7"
                    || it.uid == "ccb440748a9cce1159a0d9ec33306b29"
                ) {
                    // The title text marks the extra row, and checking only the last item stops
                    // repeated emissions from appending it twice: five fixed rows plus one
                    // emission gives six, and a second emission finds the marker last and adds
                    // nothing.
                    if (adapter.data[adapter.data.size - 1].title != "新增商品") {
                        adapter.addData(MineBean(R.mipmap.new_add, "新增商品", MineBean.MethodRunnable { toNewProduct() }))
                        adapter.notifyDataSetChanged()
                    }
                } else if (adapter.data[adapter.data.size - 1].title == "新增商品") {
                    adapter.removeAt(adapter.data.size - 1)
                    adapter.notifyDataSetChanged()
                }
            } else {
                requireView().findViewById<ImageView>(R.id.mine_header_logo).setImageResource(R.mipmap.mine_default)
                requireView().findViewById<CustomTextView>(R.id.mine_header_title).text = "点击登录"
                requireView().findViewById<TextView>(R.id.mine_header_content).text = "1秒登录，体验更多功能"
                // The signed-out state also clears the cached cart count before showCount runs
                // below.
                SpSetting.cartCount = 0
                requireView().findViewById<ImageView>(R.id.mine_header_arrow).visibility = View.VISIBLE
                if (adapter.data[adapter.data.size - 1].title == "新增商品") {
                    adapter.removeAt(adapter.data.size - 1)
                    adapter.notifyDataSetChanged()
                }
            }
            (_mActivity as MainActivity).showCount()
        })
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }
}
