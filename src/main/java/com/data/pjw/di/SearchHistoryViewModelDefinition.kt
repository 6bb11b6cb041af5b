package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.search.history.SearchHistoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchHistoryViewModelDefinition :
    Function2<Scope, DefinitionParameters, SearchHistoryViewModel> {
    /**
     * ApiService is resolved from scope whenever this runs; an unregistered ApiService makes creation
     * throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchHistoryViewModel =
        SearchHistoryViewModel(scope.get<ApiService>())
}
