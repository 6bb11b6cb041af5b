package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.search.result.SearchResultViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchResultViewModelDefinition :
    Function2<Scope, DefinitionParameters, SearchResultViewModel> {
    /**
     * A new instance per invocation, wired to the ApiService that scope resolves at that point.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchResultViewModel =
        SearchResultViewModel(scope.get<ApiService>())
}
