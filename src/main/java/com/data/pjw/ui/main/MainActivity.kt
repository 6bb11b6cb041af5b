/*
 * Runs the main screen's five bottom tabs, each backed by a root fragment stored in mFragments at
 * its tab index. initView either creates and loads all five fragments or, when they already exist,
 * looks them up again, then wires the bottom bar so that picking a tab shows its fragment and
 * hides the previous one. initData asks MainViewModel to refresh member data and redraws the cart
 * badge whenever memState posts. onNewIntent lets other screens switch tabs through the
 * main_show_position extra.
 */
package com.data.pjw.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.view.get
import androidx.lifecycle.Observer

import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.main.brand.BrandFragment
import com.data.pjw.ui.main.cart.CartFragment
import com.data.pjw.ui.main.home.HomeFragment
import com.data.pjw.ui.main.mine.MineFragment
import com.data.pjw.ui.main.sort.SortFragment
import com.data.pjw.view.BottomView

import kotlinx.android.synthetic.main.activity_main.*

import me.yokeyword.fragmentation.ISupportFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 主界面
 */
class MainActivity : BaseActivity() {

    companion object {
        private const val BOTTOM_TAB_FIRST = 0
        private const val BOTTOM_TAB_SECOND = 1
        private const val BOTTOM_TAB_THIRD = 2
        private const val BOTTOM_TAB_FOURTH = 3
        private const val BOTTOM_TAB_FIFTH = 4
    }

    /**
     * Indexed by the BOTTOM_TAB constants, matching bottomBar positions, so onItemSelected can
     * pass its positions straight into this array.
     */
    private val mFragments = arrayOfNulls<BaseFragment>(5)
    private val mViewModel : MainViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        setImmerseLayout()
        // A non-null result means the fragments are already attached, so they are looked up again
        // rather than loaded a second time.
        val firstFragment: BaseFragment? = findFragment(HomeFragment::class.java)
        if (firstFragment == null) {
            mFragments[BOTTOM_TAB_FIRST] = HomeFragment.newInstance()
            mFragments[BOTTOM_TAB_SECOND] = SortFragment.newInstance()
            mFragments[BOTTOM_TAB_THIRD] = BrandFragment.newInstance()
            mFragments[BOTTOM_TAB_FOURTH] = CartFragment.newInstance()
            mFragments[BOTTOM_TAB_FIFTH] = MineFragment.newInstance()
            loadMultipleRootFragment(R.id.content_frame, BOTTOM_TAB_FIRST,
                mFragments[BOTTOM_TAB_FIRST],
                mFragments[BOTTOM_TAB_SECOND],
                mFragments[BOTTOM_TAB_THIRD],
                mFragments[BOTTOM_TAB_FOURTH],
                mFragments[BOTTOM_TAB_FIFTH]
            )
        }else{
            mFragments[BOTTOM_TAB_FIRST] = firstFragment
            mFragments[BOTTOM_TAB_SECOND] = findFragment(SortFragment::class.java)
            mFragments[BOTTOM_TAB_THIRD] = findFragment(BrandFragment::class.java)
            mFragments[BOTTOM_TAB_FOURTH] = findFragment(CartFragment::class.java)
            mFragments[BOTTOM_TAB_FIFTH] = findFragment(MineFragment::class.java)
        }
        addClickChangeImage()
        bottomBar.setBottomClickListener(object : BottomView.OnBottomClickListener {
            override fun onItemSelected(position: Int, prePosition: Int) {
                showHideFragment(mFragments[position], mFragments[prePosition])
            }

            override fun onItemUnselected(position: Int) {

            }

            override fun onItemReselected(position: Int) {

            }
        })
        bottomBar.init()
        showCount()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // -1 is the default when the extra is absent, so a null intent or a missing extra leaves
        // the current tab unchanged.
        val position = intent?.getIntExtra("main_show_position", -1)
        position?.let {
            if(it != -1){
                showTab(it)
            }
        }

    }

    private fun addClickChangeImage() {
        // Titles and icon pairs are listed in BOTTOM_TAB order; the second and third tabs share
        // the same flash icons.
        bottomBar.title = arrayOf("首页", "分类", "品牌", "进货单", "我的")
        bottomBar.setDrawableIds(intArrayOf(
            R.drawable.tab_home_nor,
            R.drawable.tab_flash_nor,
            R.drawable.tab_flash_nor,
            R.drawable.tab_discover_nor,
            R.drawable.tab_mine_nor
        ), intArrayOf(
            R.drawable.tab_home_sel,
            R.drawable.tab_flash_sel,
            R.drawable.tab_flash_sel,
            R.drawable.tab_discover_sel,
            R.drawable.tab_mine_sel
        ))
        bottomBar.curPosition = BOTTOM_TAB_FIRST
    }

    override fun initData() {
        mViewModel.getMemData()
        //刷新购物车数量
        mViewModel.memState.observe(this,Observer{
            showCount()
        })
    }

    /**
     * Reads the count from SpSetting, so it shows whatever was last stored: a cartCount of 0 hides
     * the badge, and 3 shows "3". The sort tab's own count is refreshed too.
     */
    fun showCount() {
        val countTv = bottomBar[BOTTOM_TAB_FOURTH].findViewById<TextView>(R.id.main_count)
        countTv.text = SpSetting.cartCount.toString()
        countTv.visibility = if(SpSetting.cartCount == 0) View.GONE else View.VISIBLE
        if(mFragments[BOTTOM_TAB_SECOND] is SortFragment) {
            (mFragments[BOTTOM_TAB_SECOND] as SortFragment).showCount()
        }
    }

    fun showTab(position: Int) {
        // Triggers the tab view's click handling, so fragments switch as they would on a tap;
        // position must be 0 to 4 or the child lookup fails.
        bottomBar[position].callOnClick()
    }


}
