/*
 * Builds the home "recommend" screen from three lists fetched by HomeRecommendViewModel: a banner
 * carousel, a two-row category strip and a two-row brand strip, with four tabs and a ViewPager
 * below them. initView wires the layout managers, click handlers and pager, initData fires the
 * three requests, and createObserver pushes each result into its adapter or the banner. The tab
 * row and the pager stay in step in both directions, because a tap moves the pager and a swipe
 * replays the tab's click. Clicks open other activities and pass ticket and title extras.
 */
package com.data.pjw.ui.main.home.recommend

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.data.pjw.R
import com.data.pjw.adapter.ViewPagerFragmentAdapter
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.GetBannerDataResponseBean
import com.data.pjw.data.response.GetCategoryListResponseBean
import com.data.pjw.ui.art.ArtActivity
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.main.MainActivity
import com.data.pjw.ui.main.home.child.HomeChildFragment
import com.data.pjw.ui.main.home.recommend.child.RecommendChildFragment
import com.data.pjw.ui.sort_list.SortListActivity
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own click listener for the four tab views only, so onClick only needs to
 * tell those four ids apart.
 */
class HomeRecommendFragment : BaseFragment(),View.OnClickListener  {

    companion object {
        fun newInstance() = HomeRecommendFragment()
    }

    /**
     * Koin resolves the view model lazily, on first access; it is also returned from getViewModel.
     */
    private val mViewModel: HomeRecommendViewModel by viewModel<HomeRecommendViewModel>()
    /**
     * Both adapters are lateinit, and the observers in createObserver use them. initView must
     * therefore assign them before any list arrives, or the observer throws.
     */
    private lateinit var topAdapter: CategoryAdapter
    private lateinit var centerAdapter: BrandListAdapter




    override fun getLayoutId(): Int = R.layout.fragment_home_recommend

    override fun initView() {
        // Each strip is a staggered grid with two rows that scrolls sideways.
        requireView().findViewById<RecyclerView>(R.id.topRv).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.centerRv).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.topRv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //滚动的过程一直会回调 可用于判断滑动过程中的监听
                    val extentX = recyclerView.computeHorizontalScrollExtent()
                    val rangeX = recyclerView.computeHorizontalScrollRange()
                    val offsetX = recyclerView.computeHorizontalScrollOffset()
                    val maxEndX = (rangeX - extentX).toFloat()
                    // This maps the scroll position to a fraction of the total travel. For
                    // example, with range 1000, extent 400 and offset 300, maxEndX is 600 and
                    // proportion is 0.5.
                    // A strip that fits without scrolling has nothing to travel: proportion 0.
                    val proportion = if (maxEndX > 0) offsetX / maxEndX else 0f
                    val parentViewWidth = requireView().findViewById<RelativeLayout>(R.id.parent_layout)
                        .width
                    val indicatorViewWidth = requireView().findViewById<View>(R.id.main_line).width
                    val scrollableDistance = (parentViewWidth - indicatorViewWidth).toFloat()
                    requireView().findViewById<View>(R.id.main_line).translationX =
                        scrollableDistance * proportion
                }
            })
        initTopAdapter()
        initCenterAdapter()

        //点击切换
        requireView().findViewById<LinearLayout>(R.id.main_feeds_tab1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.main_feeds_tab2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.main_feeds_tab3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.main_feeds_tab4).setOnClickListener(this)

    }

    /**
     * Sets up the category strip. The click target depends on the position, because createObserver
     * always inserts a synthetic entry at index 0.
     */
    private fun initTopAdapter() {
        topAdapter = CategoryAdapter()
        topAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position 0 is the entry added in createObserver and opens ArtActivity with no
                // extras. Every other position opens SortListActivity with that category's ticket
                // and name.
                if (position==0){
                    val intent = Intent(_mActivity, ArtActivity::class.java)
                    startActivity(intent)
                }else{
                    val intent = Intent(_mActivity, SortListActivity::class.java)
                    intent.putExtra("sort_ca_ticket",topAdapter.getItem(position).ticket)
                    intent.putExtra("sort_title",topAdapter.getItem(position).name)
                    startActivity(intent)
                }

            }

        })
        requireView().findViewById<RecyclerView>(R.id.topRv).adapter = topAdapter

    }

    /**
     * Sets up the brand strip, the shortcut to another main tab and the four-page pager.
     */
    private fun initCenterAdapter() {
        centerAdapter = BrandListAdapter()

        centerAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(_mActivity, SortListActivity::class.java)
                // A brand passes its ticket under a key different from a category's ticket key,
                // and passes its brand field as the title.
                intent.putExtra("sort_br_ticket",centerAdapter.getItem(position).ticket)
                intent.putExtra("sort_title",centerAdapter.getItem(position).brand)
                startActivity(intent)

            }

        })
        requireView().findViewById<RecyclerView>(R.id.centerRv).adapter = centerAdapter


        requireView().findViewById<ImageView>(R.id.center_right)
            .setOnClickListener {
                // The jump to tab 2 only happens when the host is MainActivity. In any other host
                // the tap does nothing.
                if (_mActivity is MainActivity) {
                    (_mActivity as MainActivity).showTab(2)
                }
            }
        // The order of the pages matters. Pages 0 to 3 match tabs 1 to 4 in onPageSelected and in
        // onClick.
        val fragmentList = ArrayList<Fragment>()

        fragmentList.add(RecommendChildFragment.newInstance())
        fragmentList.add(HomeChildFragment.newInstance("bc1638d6c4aec01151b945724057b81d"))
        fragmentList.add(HomeChildFragment.newInstance("aeb92cb15205ae9169c3f326bc75a215"))
        fragmentList.add(HomeChildFragment.newInstance("184a86ed8ccc4a9c511f761da1c75f31"))

        // The child fragment manager is used because the pages are nested inside this fragment.
        val fragmentAdapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = fragmentAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // A swipe is routed through the matching tab's click handler, so swipes and taps share
            // one styling path. Positions outside 0 to 3 change nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> requireView().findViewById<LinearLayout>(R.id.main_feeds_tab1).callOnClick()
                    1 -> requireView().findViewById<LinearLayout>(R.id.main_feeds_tab2).callOnClick()
                    2 -> requireView().findViewById<LinearLayout>(R.id.main_feeds_tab3).callOnClick()
                    3 -> requireView().findViewById<LinearLayout>(R.id.main_feeds_tab4).callOnClick()
                }
            }

        })
    }

    /**
     * These only start the requests. The results come back through the LiveData observers
     * registered in createObserver.
     */
    override fun initData() {
        mViewModel.getBannerData()
        mViewModel.getCategoryList()
        mViewModel.getBrandList()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        // The observers are bound to this fragment's lifecycle, so they receive values only while
        // it is active.
        mViewModel.categoryState.observe(this, Observer {
            // The emitted list is changed in place before display. The first item from the server
            // therefore shows at position 1, which the click handler in initTopAdapter relies on.
            it.add(0, GetCategoryListResponseBean.ListBean("", "动态", ""))
            topAdapter.setList(it)
            // Each list is shown in full, so paging is marked as ended and the adapter does not
            // ask for more.
            topAdapter.loadMoreModule.loadMoreEnd()
        })
        // Brands are shown as received, with no inserted entry. Positions therefore map straight
        // to the brand list.
        mViewModel.brandState.observe(this, Observer {
            centerAdapter.setList(it)
            centerAdapter.loadMoreModule.loadMoreEnd()
        })
        mViewModel.bannerState.observe(this, Observer {
            // Each new banner list replaces the adapter with one bound to that list. Every image
            // is loaded by Glide with corners rounded to a 30 px radius.
            requireView().findViewById<Banner<GetBannerDataResponseBean.GetBannerDataResponseBeanItem, BannerImageAdapter<GetBannerDataResponseBean.GetBannerDataResponseBeanItem>>>(R.id.banner).setAdapter(object : BannerImageAdapter<GetBannerDataResponseBean.GetBannerDataResponseBeanItem>(it) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: GetBannerDataResponseBean.GetBannerDataResponseBeanItem?,
                    position: Int,
                    size: Int
                ) {
                    // A missing holder skips binding. A missing item passes a null image to Glide.
                    holder?.itemView?.let { view ->
                        Glide.with(view)
                            .load(data?.image)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                            .into(holder.imageView)
                    }

                }
            })
            // Attaching the fragment as a lifecycle observer lets the banner follow the fragment's
            // lifecycle. A circle indicator and a click handler are also set.
            requireView().findViewById<Banner<*, *>>(R.id.banner)
                .addBannerLifecycleObserver(this) //添加生命周期观察者
                .setIndicator(CircleIndicator(_mActivity)).setOnBannerListener(object : OnBannerListener<Any> {
                    // The click indexes the same list `it` that was given to the adapter in this
                    // observer call. The goods ticket therefore matches the slide that was tapped.
                    override fun OnBannerClick(data: Any?, position: Int) {
                        val intent = Intent(_mActivity, GoodsDetailActivity::class.java)
                        intent.putExtra("goods_ticket", it[position].ticket)
                        startActivity(intent)
                    }
                })

        })
    }

    /**
     * First every tab label is reset to the unselected grey text with no background. Then the
     * tapped tab is moved to its page and its label is styled. Resetting first means only one
     * label stays highlighted, whether the call came from a tap or from onPageSelected.
     */
    override fun onClick(v: View) {
        requireView().findViewById<TextView>(R.id.main_feeds_tab1_bottom)
            .setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
        requireView().findViewById<TextView>(R.id.main_feeds_tab2_bottom)
            .setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
        requireView().findViewById<TextView>(R.id.main_feeds_tab3_bottom)
            .setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
        requireView().findViewById<TextView>(R.id.main_feeds_tab4_bottom)
            .setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
        requireView().findViewById<TextView>(R.id.main_feeds_tab1_bottom).background = null
        requireView().findViewById<TextView>(R.id.main_feeds_tab2_bottom).background = null
        requireView().findViewById<TextView>(R.id.main_feeds_tab3_bottom).background = null
        requireView().findViewById<TextView>(R.id.main_feeds_tab4_bottom).background = null
        // A new pill drawable is built on each click, with a 40 px corner radius and the theme
        // color. Only the selected label uses it.
        val selectedBackground = DrawableCreator.Builder().setCornersRadius(40F).setSolidColor(ContextCompat.getColor(_mActivity,R.color.theme_color)).build()

        // An id other than the four tabs leaves all labels in the reset state and leaves the pager
        // unchanged.
        when(v.id){
            R.id.main_feeds_tab1 -> {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0);
                requireView().findViewById<TextView>(R.id.main_feeds_tab1_bottom).setTextColor(ContextCompat.getColor(_mActivity,R.color.white))
                requireView().findViewById<TextView>(R.id.main_feeds_tab1_bottom).background = selectedBackground
            }
            R.id.main_feeds_tab2 -> {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1);
                requireView().findViewById<TextView>(R.id.main_feeds_tab2_bottom).setTextColor(ContextCompat.getColor(_mActivity,R.color.white))
                requireView().findViewById<TextView>(R.id.main_feeds_tab2_bottom).background = selectedBackground
            }
            R.id.main_feeds_tab3 -> {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2);
                requireView().findViewById<TextView>(R.id.main_feeds_tab3_bottom).setTextColor(ContextCompat.getColor(_mActivity,R.color.white))
                requireView().findViewById<TextView>(R.id.main_feeds_tab3_bottom).background = selectedBackground
            }
            R.id.main_feeds_tab4 -> {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(3);
                requireView().findViewById<TextView>(R.id.main_feeds_tab4_bottom).setTextColor(ContextCompat.getColor(_mActivity,R.color.white))
                requireView().findViewById<TextView>(R.id.main_feeds_tab4_bottom).background = selectedBackground
            }
        }
    }
}
