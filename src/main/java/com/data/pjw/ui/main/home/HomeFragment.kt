/*
 * Builds the home screen's swipeable tabs from a category list loaded by HomeViewModel. initData
 * starts the load, and createObserver rebuilds every page when categoryState emits. The scan
 * button goes through the permission dispatcher before getPicture opens CaptureActivity with
 * request code 1, and onActivityResult turns the scan result into a toast. Other header buttons
 * switch the main tab, open search or open MineAboutActivity.
 */
package com.data.pjw.ui.main.home

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.data.pjw.R
import com.data.pjw.adapter.ViewPagerFragmentAdapter
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.home.child.HomeChildFragment
import com.data.pjw.ui.main.home.recommend.HomeRecommendFragment
import com.data.pjw.ui.mine_about.MineAboutActivity
import com.data.pjw.ui.search.SearchActivity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : BaseFragment() {
	private val mViewModel by viewModel<HomeViewModel>()

	lateinit var fragmentList: ArrayList<Fragment>
	lateinit var titleList: ArrayList<String>
	/**
	 * Starts as the title of the fixed first tab.
	 */
	private var mCurrentTabName: String = "推荐"

	override fun getLayoutId(): Int {
		return R.layout.fragment_home
	}

	override fun initView() {
		slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
			override fun onTabSelect(position: Int) {
				// Keeps the title in step with the list rebuilt in createObserver.
				mCurrentTabName = titleList[position]
			}

			override fun onTabReselect(position: Int) {

			}

		})
		tabEditIv.setOnClickListener {
			if (_mActivity is MainActivity) {
				(_mActivity as MainActivity).showTab(1)
			}
		}
		searchLl.setOnClickListener {
			SearchActivity.toActivity(_mActivity)
		}
		homeMessage.setOnClickListener {
			val intent = Intent(_mActivity, MineAboutActivity::class.java)
			intent.putExtra("is_about", false)
			startActivity(intent)
		}
		homeScan.setOnClickListener {
			getPictureWithPermissionCheck()
		}
	}

	fun getPicture() {
		val intent = Intent(_mActivity, CaptureActivity::class.java)
		//用startActivityForResult启动CaptureActivity后，结果会返回给onActivityResult
		startActivityForResult(intent, 1)
	}

	/**
	 * Hands the code and grants to the two-argument extension overload, which only acts on its own
	 * request code.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// NOTE: delegate the permission handling to HomeFragmentPermissionsDispatcher
		onRequestPermissionsResult(requestCode,grantResults)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Code 1 matches the request started in getPicture.
		if (requestCode == 1) {
			if (data != null) {
				val bundle = data.extras ?: return
				// A result_type of 1 carries the decoded text in result_string, and 2 means
				// decoding failed. Any other value shows nothing.
				if (bundle.getInt("result_type") == 1) {
					val result = bundle.getString("result_string")
					Toast.makeText(_mActivity, "解析结果:$result", Toast.LENGTH_LONG).show()
				} else if (bundle.getInt("result_type") == 2) {
					Toast.makeText(_mActivity, "解析二维码失败", Toast.LENGTH_LONG).show()
				}
			}
		}
	}

	override fun initData() {
		mViewModel.getCategoryList()
	}

	override fun createObserver() {
		mViewModel.categoryState.observe(this, Observer {
			// Both lists are rebuilt on every emission. Index 0 is always the recommend page, so
			// category i lands at position i + 1, keeping titles and pages aligned.
			fragmentList = ArrayList()
			titleList = ArrayList()
			titleList.add("推荐")
			fragmentList.add(HomeRecommendFragment.newInstance())
			it.forEach { item ->
				titleList.add(item.name)
				fragmentList.add(HomeChildFragment.newInstance(item.ticket))
			}
			val fragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList)
			viewPager.adapter = fragmentAdapter
			// Setting the limit to the page count keeps every page alive instead of recreating it
			// on swipe.
			viewPager.offscreenPageLimit = fragmentList.size
			slidingTabLayout.setViewPager(viewPager, titleList.toTypedArray())
			// Resets the tab strip and the pager to the first page after each rebuild.
			slidingTabLayout.onPageSelected(0)
			slidingTabLayout.currentTab = 0
			viewPager.currentItem = 0
		})
	}

	override fun getViewModel(): BaseViewModel {
		return mViewModel
	}

	companion object {
		fun newInstance(): HomeFragment {
			return HomeFragment()
		}
	}
}
