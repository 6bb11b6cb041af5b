package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.main.home.child.HomeChildViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeChildViewModelDefinition : Function2<Scope, DefinitionParameters, HomeChildViewModel> {
    /**
     * Each call resolves ApiService from p1 and wraps it in a new instance.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): HomeChildViewModel =
        HomeChildViewModel(p1.get<ApiService>())
}
