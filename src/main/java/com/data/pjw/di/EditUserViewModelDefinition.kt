package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.edit_user.EditUserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditUserViewModelDefinition : Function2<Scope, DefinitionParameters, EditUserViewModel> {
    /**
     * ApiService must be available through scope before this runs, else the lookup throws here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditUserViewModel =
        EditUserViewModel(scope.get<ApiService>())
}
