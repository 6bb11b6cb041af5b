package com.data.pjw.ui.mine_about

import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * The about and customer-service rows are fixed in MineAboutFragment, so nothing is requested.
 */
class MineAboutViewModel : BaseViewModel()
