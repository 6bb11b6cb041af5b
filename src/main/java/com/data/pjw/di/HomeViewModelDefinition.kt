package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.main.home.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
    /**
     * ApiService must be resolvable from scope here, otherwise the Koin lookup throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeViewModel = HomeViewModel(scope.get<ApiService>())
}
