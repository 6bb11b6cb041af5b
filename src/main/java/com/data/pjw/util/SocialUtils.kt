/*
 * Copies text to the clipboard and shows a short toast. It uses the application context, so any
 * caller can use it without an Activity.
 */
package com.data.pjw.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.data.pjw.base.App

object SocialUtils {

    /**
     * Returns the object itself, for callers that expect an instance.
     */
    fun getSocialUtils(): SocialUtils = this

    /** Puts [text] on the clipboard and shows [toast]. */
    fun copyText(text: String, toast: String = "复制成功") {
        val context = App.application
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }
}
