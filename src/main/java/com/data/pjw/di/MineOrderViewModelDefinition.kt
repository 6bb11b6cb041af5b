package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.mine_order.MineOrderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MineOrderViewModelDefinition : Function2<Scope, DefinitionParameters, MineOrderViewModel> {
    /**
     * Resolves ApiService from scope on every call, so each instance receives whatever binding scope
     * holds then.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MineOrderViewModel =
        MineOrderViewModel(scope.get<ApiService>())
}
