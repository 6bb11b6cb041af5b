/*
 * Login gate. A blank stored uid, the state that logout leaves behind, means no user, and the
 * caller is sent to the phone login screen.
 */
package com.data.pjw.util

import android.content.Context
import android.content.Intent
import com.data.pjw.data.SpSetting
import com.data.pjw.ui.login.PhoneLoginActivity

object LoginUtils {

    /**
     * True when a user is stored. Otherwise opens the login screen, which starts [intent] (if any)
     * once the login succeeds, and returns false.
     */
    fun isLogin(context: Context, intent: Intent? = null): Boolean {
        if (SpSetting.uid.isBlank()) {
            // Returning false tells the caller to stop; the login screen takes over.
            PhoneLoginActivity.toActivity(context, intent)
            return false
        }
        return true
    }
}
