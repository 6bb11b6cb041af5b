/*
 * Keyboard listener object that ignores every visibility and height change.
 */
package com.data.pjw.base.activity

import com.gyf.immersionbar.OnKeyboardListener

internal object ImmerseKeyboardListener : OnKeyboardListener {
    override fun onKeyboardChange(isVisible: Boolean, keyboardHeight: Int) {
    }
}
