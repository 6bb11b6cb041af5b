package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.mine_order.MineOrderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MineOrderViewModelDefinition : Function2<Scope, DefinitionParameters, MineOrderViewModel> {
    /**
     * Resolves ApiService from p1 on every call, so each instance receives whatever binding p1
     * holds then.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MineOrderViewModel =
        MineOrderViewModel(p1.get<ApiService>())
}
