/*
 * Registers the view models of the app's screens with Koin in a single module. Each entry is a
 * factory lambda. Koin runs it when a screen first asks for that view model type. A get() call
 * inside the lambda looks up the constructor argument by its type among the definitions loaded
 * into the same Koin application.
 */
package com.data.pjw.di

import com.data.pjw.ui.add_goods.AddGoodsViewModel
import com.data.pjw.ui.art.ArtViewModel
import com.data.pjw.ui.art.child.ArtChildViewModel
import com.data.pjw.ui.edit_user.EditUserViewModel
import com.data.pjw.ui.goods_detail.GoodsDetailViewModel
import com.data.pjw.ui.goods_list.GoodsListViewModel
import com.data.pjw.ui.login.PhoneLoginViewModel
import com.data.pjw.ui.main.MainViewModel
import com.data.pjw.ui.main.brand.BrandViewModel
import com.data.pjw.ui.main.cart.CartViewModel
import com.data.pjw.ui.main.home.HomeViewModel
import com.data.pjw.ui.main.home.child.HomeChildViewModel
import com.data.pjw.ui.main.home.recommend.HomeRecommendViewModel
import com.data.pjw.ui.main.home.recommend.child.RecommendChildViewModel
import com.data.pjw.ui.main.mine.MineViewModel
import com.data.pjw.ui.main.sort.SortViewModel
import com.data.pjw.ui.mine_about.MineAboutViewModel
import com.data.pjw.ui.mine_address.MineAddressViewModel
import com.data.pjw.ui.mine_order.MineOrderViewModel
import com.data.pjw.ui.mine_setting.MineSettingViewModel
import com.data.pjw.ui.new_address.NewAddressViewModel
import com.data.pjw.ui.news_detail.NewsDetailViewModel
import com.data.pjw.ui.pay.PayViewModel
import com.data.pjw.ui.search.SearchViewModel
import com.data.pjw.ui.search.history.SearchHistoryViewModel
import com.data.pjw.ui.search.result.SearchResultViewModel
import com.data.pjw.ui.sort_list.SortListViewModel
import com.data.pjw.ui.splash.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * This top-level val is built once, when it is first read. Startup code has to load it into Koin
 * before any screen requests one of these view models.
 */
val viewModelModule =
        module {
            // viewModel builds the instance through the Android ViewModel store, so it survives
            // configuration changes. A view model whose constructor takes ApiService gets it with
            // get() inside the lambda; the others take no arguments.
            viewModel { SplashViewModel() }
            // get() runs when the view model is created, not when the module is loaded. If no
            // definition exists for the parameter type, resolution fails only on the first request
            // for HomeViewModel.
            viewModel { HomeViewModel(get()) }
            viewModel { MineViewModel(get()) }
            viewModel { BrandViewModel(get()) }
            viewModel { SortViewModel(get()) }
            viewModel { CartViewModel(get()) }
            viewModel { HomeRecommendViewModel(get()) }
            viewModel { RecommendChildViewModel(get()) }
            viewModel { PhoneLoginViewModel(get()) }
            viewModel { MineOrderViewModel(get()) }
            // Entries with no arguments need nothing else from the graph, so they resolve even
            // without other modules.
            viewModel { MineAboutViewModel() }
            viewModel { MineAddressViewModel(get()) }
            viewModel { MineSettingViewModel() }
            viewModel { PayViewModel(get()) }
            viewModel { NewAddressViewModel(get()) }
            viewModel { GoodsDetailViewModel(get()) }
            viewModel { SearchViewModel() }
            viewModel { SearchHistoryViewModel(get()) }
            viewModel { SearchResultViewModel(get()) }
            viewModel { SortListViewModel(get()) }
            // Koin looks up each definition by its type, so the order of entries in this block
            // does not matter.
            viewModel { HomeChildViewModel(get()) }
            viewModel { EditUserViewModel(get()) }
            viewModel { MainViewModel(get()) }
            viewModel { AddGoodsViewModel(get()) }
            viewModel { GoodsListViewModel(get()) }
            viewModel { ArtViewModel(get()) }
            viewModel { ArtChildViewModel(get()) }
            viewModel { NewsDetailViewModel(get()) }
        }
