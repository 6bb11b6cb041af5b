package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.main.MainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
    /**
     * Resolves ApiService from scope on each invocation; creation fails if no definition exists.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel =
        MainViewModel(scope.get<ApiService>())
}
