package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.main.home.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
    /**
     * ApiService must be resolvable from p1 here, otherwise the Koin lookup throws.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): HomeViewModel = HomeViewModel(p1.get<ApiService>())
}
