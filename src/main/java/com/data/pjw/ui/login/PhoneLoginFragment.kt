/*
 * Phone and SMS-code login page. Each button checks its fields and then calls the view model, and
 * two observers react to its results. On success the page announces the login, starts the
 * follow-up intent if one was given and closes the host activity.
 */
package com.data.pjw.ui.login

import android.content.Intent
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.ext.shortToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_phone_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 手机号登录
 */
class PhoneLoginFragment : BaseFragment() {

    companion object {
        /**
         * loginIntent is started after a successful login; null only closes the screen.
         */
        fun newInstance(loginIntent: Intent?): PhoneLoginFragment {
            val fragment = PhoneLoginFragment()
            fragment.loginIntent = loginIntent
            return fragment
        }
    }

    private val mViewModel: PhoneLoginViewModel by viewModel()

    private var loginIntent: Intent? = null

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.fragment_phone_login

    override fun initView() {
        login_send_code.setOnClickListener {
            // Input is trimmed first, so a phone number made only of spaces is rejected.
            val phone = login_phone.text.toString().trim()
            if (phone.isBlank()) {
                "请输入手机号".shortToast(_mActivity)
                return@setOnClickListener
            }
            mViewModel.getPhoneCode(phone)
        }
        login_apply.setOnClickListener {
            val phone = login_phone.text.toString().trim()
            val code = login_code.text.toString().trim()
            // The phone is checked before the code, and only the first empty field is reported.
            if (phone.isBlank()) {
                "请输入手机号".shortToast(_mActivity)
                return@setOnClickListener
            }
            if (code.isBlank()) {
                "请输入验证码".shortToast(_mActivity)
                return@setOnClickListener
            }
            mViewModel.phoneLogin(phone, code)
        }
    }

    override fun initData() {
    }

    override fun createObserver() {
        mViewModel.verifyCodeState.observe(this) {
            // A false value shows nothing.
            if (it) {
                "验证码已发送".shortToast(_mActivity)
            }
        }
        // True arrives once the user, profile and cart count are stored; a failure has already
        // been shown by handleError.
        mViewModel.loginState.observe(this) {
            if (it) {
                // Posted before the activity closes, so screens that observe "login_state" can
                // refresh. MineSettingActivity posts false on the same key when the user logs out.
                LiveEventBus.get("login_state", Boolean::class.java).post(true)
                loginIntent?.let { intent -> startActivity(intent) }
                // The host activity closes whether or not a follow-up intent was given.
                _mActivity.finish()
            }
        }
    }
}
