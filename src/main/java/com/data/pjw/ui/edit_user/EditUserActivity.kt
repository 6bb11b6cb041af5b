/*
 * Hosts the profile editor. The header gets a back button and a save text that calls the held
 * fragment's saveMemData. The fragment turns that save text on or off through setLastEnable as the
 * name or picture changes.
 */
package com.data.pjw.ui.edit_user

import android.view.View
import androidx.core.content.ContextCompat
import com.data.pjw.R
import com.data.pjw.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_edit_user.*

class EditUserActivity : BaseActivity() {
    // Created with the activity, so the save click and the content_frame transaction use the same
    // instance.
    val fragment = EditUserFragment.newInstance()
    override fun getLayoutId(): Int = R.layout.activity_edit_user

    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener {
            finish()
        }
        include_header_title.text = "编辑个人信息"
        include_header_last_tv.visibility = View.VISIBLE
        include_header_last_tv.text = "保存"
        include_header_last_tv.setOnClickListener {
            fragment.saveMemData()
        }

        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
    }

    // Sets the enabled state and the text color together: theme_color when enabled and
    // text_color_2 when not.
    fun setLastEnable(enable: Boolean) {
        include_header_last_tv.isEnabled = enable
        include_header_last_tv.setTextColor(
            ContextCompat.getColor(
                this,
                if (enable) R.color.theme_color else R.color.text_color_2
            )
        )
    }
}
