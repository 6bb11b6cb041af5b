/*
 * Builds a MineSettingViewModel for Koin without any dependencies; scope and parameters are
 * accepted to fit Function2 but never read.
 */
package com.data.pjw.di

import com.data.pjw.ui.mine_setting.MineSettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MineSettingViewModelDefinition : Function2<Scope, DefinitionParameters, MineSettingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MineSettingViewModel =
        MineSettingViewModel()
}
