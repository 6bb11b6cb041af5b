/*
 * Logout blanks the stored profile fields and zeroes the cart count, so a later uid check, as in
 * LoginUtils, finds no user.
 */
package com.data.pjw.ui.mine_setting

import com.data.pjw.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineSettingViewModel : BaseViewModel() {

    /**
     * Clears the stored user and the cart count; a blank uid counts as logged out.
     */
    fun logout() {
        SpSetting.uid = ""
        SpSetting.name = ""
        SpSetting.icon = ""
        SpSetting.memberId = ""
        SpSetting.givenName = ""
        SpSetting.email = ""
        SpSetting.role = ""
        SpSetting.cartCount = 0
    }
}
