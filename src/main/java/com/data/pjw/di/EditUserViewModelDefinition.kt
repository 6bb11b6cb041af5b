package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.edit_user.EditUserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditUserViewModelDefinition : Function2<Scope, DefinitionParameters, EditUserViewModel> {
    /**
     * ApiService must be available through p1 before this runs, else the lookup throws here.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): EditUserViewModel =
        EditUserViewModel(p1.get<ApiService>())
}
