/*
 * Creates a SearchViewModel for Koin with no constructor arguments, so no scope lookup can fail
 * here.
 */
package com.data.pjw.di

import com.data.pjw.ui.search.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchViewModelDefinition : Function2<Scope, DefinitionParameters, SearchViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchViewModel = SearchViewModel()
}
