package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.mine_address.MineAddressViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MineAddressViewModelDefinition : Function2<Scope, DefinitionParameters, MineAddressViewModel> {
    /**
     * ApiService is looked up in scope at creation time; a missing definition makes this call throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MineAddressViewModel =
        MineAddressViewModel(scope.get<ApiService>())
}
