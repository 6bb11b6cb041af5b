package com.data.pjw.di

import com.data.pjw.data.ApiService
import com.data.pjw.ui.pay.PayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PayViewModelDefinition : Function2<Scope, DefinitionParameters, PayViewModel> {
    /**
     * ApiService must be registered where scope can reach it, or construction throws here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PayViewModel = PayViewModel(scope.get<ApiService>())
}
