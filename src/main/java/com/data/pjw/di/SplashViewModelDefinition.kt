/*
 * Builds a SplashViewModel for Koin with no arguments; each call returns a new instance, ignoring
 * scope.
 */
package com.data.pjw.di

import com.data.pjw.ui.splash.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashViewModelDefinition : Function2<Scope, DefinitionParameters, SplashViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SplashViewModel = SplashViewModel()
}
