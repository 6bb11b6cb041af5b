package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.new_address.NewAddressViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NewAddressViewModelDefinition : Function2<Scope, DefinitionParameters, NewAddressViewModel> {
    /**
     * Each invocation builds a new instance and resolves ApiService from scope at that moment.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NewAddressViewModel =
        NewAddressViewModel(scope.get<ApiService>())
}
