/*
 * Account settings screen with back, edit-profile and logout actions. The shown name is reloaded
 * from SpSetting on every resume.
 */
package com.data.pjw.ui.mine_setting

import android.content.Context
import android.content.Intent
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.edit_user.EditUserActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_mine_setting.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 账户设置
 */
class MineSettingActivity : BaseActivity() {

    companion object {
        fun toActivity(context: Context) {
            context.startActivity(Intent(context, MineSettingActivity::class.java))
        }
    }

    private val mViewModel: MineSettingViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_mine_setting

    override fun initView() {
        // Uses the defaults: a white status bar with dark text, and content kept below it.
        setImmerseLayout()
        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "账户设置"
        setting_edit_user.setOnClickListener {
            startActivity(Intent(this, EditUserActivity::class.java))
        }
        setting_logout.setOnClickListener {
            // The view model's logout runs first. Then false is posted on "login_state" so other
            // screens drop the user, and the screen closes.
            mViewModel.logout()
            LiveEventBus.get("login_state", Boolean::class.java).post(false)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the name saved by the edit page on return.
        setting_name.text = SpSetting.name
    }
}
