package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.main.home.child.HomeChildViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeChildViewModelDefinition : Function2<Scope, DefinitionParameters, HomeChildViewModel> {
    /**
     * Each call resolves ApiService from scope and wraps it in a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeChildViewModel =
        HomeChildViewModel(scope.get<ApiService>())
}
