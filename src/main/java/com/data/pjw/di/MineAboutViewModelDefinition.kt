/*
 * Builds a MineAboutViewModel for Koin with no constructor arguments; scope and parameters are
 * accepted but never read.
 */
package com.data.pjw.di

import com.data.pjw.ui.mine_about.MineAboutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MineAboutViewModelDefinition : Function2<Scope, DefinitionParameters, MineAboutViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MineAboutViewModel = MineAboutViewModel()
}
