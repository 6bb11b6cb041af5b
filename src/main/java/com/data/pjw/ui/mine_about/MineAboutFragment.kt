/*
 * Shows a fixed list of contact rows in a RecyclerView, with a footer that opens a privacy page in
 * WebViewActivity. The isAbout flag, set through newInstance, chooses which four rows getAdapter
 * builds. Tapping any row copies that row's value to the clipboard. The Koin-injected view model
 * is exposed through getViewModel but nothing observes it here.
 */
package com.data.pjw.ui.mine_about

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ui.web.WebViewActivity
import com.data.pjw.util.SocialUtils
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineAboutFragment: BaseFragment() {

    companion object{
        fun newInstance(isAbout: Boolean): MineAboutFragment {
            return MineAboutFragment().apply {
                this.isAbout = isAbout
            }
        }
    }

    /**
     * This is a plain field rather than a fragment argument, and it stays true unless newInstance
     * sets it.
     */
    private var isAbout = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_about
    }

    override fun initData() {

    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            // The qualified this calls the fragment's getAdapter rather than a member of the
            // RecyclerView receiver.
            adapter = this@MineAboutFragment.getAdapter()
        }
        requireView().findViewById<TextView>(R.id.main_footer).setOnClickListener {
            WebViewActivity.toActivity(_mActivity,"https://www.shop.example/privacy.html")
        }
    }

    fun getAdapter(): MineAboutAdapter {
        val datas = mutableListOf<MineAboutBean>()
        if (isAbout) {
            datas.add(MineAboutBean("联系我们", "ad@shop.example"))
            datas.add(MineAboutBean("加盟入住", "admin@shop.example"))
            datas.add(MineAboutBean("商务合作", "hezuo@shop.example"))
            datas.add(MineAboutBean("其他合作", "qita@shop.example"))
        } else {
            datas.add(MineAboutBean("电话", "0000-5550100"))
            datas.add(MineAboutBean("微信", "100001"))
            datas.add(MineAboutBean("QQ", "100002"))
            datas.add(MineAboutBean("邮箱", "admin@shop.example"))
        }
        return MineAboutAdapter().apply {
            // tapping an item copies its value to the clipboard
            setOnItemClickListener { _, _, position ->
                SocialUtils.getSocialUtils().copyText(getItem(position).value, "复制成功")
            }
            // setNewInstance gives the adapter the four built rows, and the inflated header is
            // then added above them.
            setNewInstance(datas)
            setHeaderView(getHeaderView())
        }
    }

    private fun getHeaderView(): View {
        // The header is inflated with a null parent, so its root layout params from the XML are
        // not resolved against a container.
        return LayoutInflater.from(_mActivity).inflate(R.layout.mine_about_header, null)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {

    }


    /**
     * Resolved lazily by Koin on first access.
     */
    private val mViewModel: MineAboutViewModel by viewModel()


}
