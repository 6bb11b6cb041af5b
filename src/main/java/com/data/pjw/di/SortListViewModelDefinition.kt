package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.sort_list.SortListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SortListViewModelDefinition : Function2<Scope, DefinitionParameters, SortListViewModel> {
    /**
     * Construction depends on p1 resolving ApiService; without that definition this lookup throws
     * an error.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SortListViewModel =
        SortListViewModel(p1.get<ApiService>())
}
