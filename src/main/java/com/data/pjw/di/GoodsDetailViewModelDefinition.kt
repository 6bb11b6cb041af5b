package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.goods_detail.GoodsDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GoodsDetailViewModelDefinition : Function2<Scope, DefinitionParameters, GoodsDetailViewModel> {
    /**
     * Fails with a Koin resolution error if scope cannot supply an ApiService definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GoodsDetailViewModel =
        GoodsDetailViewModel(scope.get<ApiService>())
}
