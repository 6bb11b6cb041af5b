package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.sort_list.SortListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SortListViewModelDefinition : Function2<Scope, DefinitionParameters, SortListViewModel> {
    /**
     * Construction depends on scope resolving ApiService; without that definition this lookup throws
     * an error.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SortListViewModel =
        SortListViewModel(scope.get<ApiService>())
}
