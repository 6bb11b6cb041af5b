/*
 * initData asks the view model for the news columns. Each newsNavState emission rebuilds the pager
 * and the tab strip from that list.
 */
package com.data.pjw.ui.art

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.data.pjw.R
import com.data.pjw.adapter.ViewPagerFragmentAdapter
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ui.art.child.ArtChildFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_art.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 动态: one tab per news column from the server, 推荐 first, each an ArtChildFragment.
 */
class ArtFragment : BaseFragment() {

    companion object {
        fun newInstance() = ArtFragment()
    }

    private val mViewModel: ArtViewModel by viewModel()

    override fun getLayoutId() = R.layout.fragment_art

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initView() {
    }

    override fun initData() {
        mViewModel.getNewsNavData()
    }

    override fun createObserver() {
        mViewModel.newsNavState.observe(this, Observer {
            val fragmentList = ArrayList<Fragment>()
            val titleList = ArrayList<String>()
            // Titles and fragments are filled side by side, so tab i names page i.
            it.forEach { item ->
                titleList.add(item.name)
                fragmentList.add(ArtChildFragment.newInstance(item.sortId))
            }
            // Uses the child fragment manager because the pages live inside this fragment. Each
            // emission installs a new adapter in place of the old pages.
            viewPager.adapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList)
            // Keeps every page alive, so switching tabs does not recreate them.
            viewPager.offscreenPageLimit = fragmentList.size
            slidingTabLayout.setViewPager(viewPager, titleList.toTypedArray())
            slidingTabLayout.currentTab = 0
        })
    }
}
