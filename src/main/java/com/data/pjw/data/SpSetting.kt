/*
 * Holds user profile fields and app settings as read-write properties, each delegated to
 * Preference with a storage key and a default whose type fixes the property's type: Int, Boolean
 * or String.
 */
package com.data.pjw.data

import com.elsaro.baselib.data.storage.Preference

object SpSetting {
    var name by Preference("name", "")
    var memberId by Preference("member_id", "")
    var icon by Preference("icon", "")
    var givenName by Preference("give_name", "")
    var email by Preference("email", "")
    var role by Preference("role", "")
    var uid by Preference("uid", "")

    var textSize by Preference("text_size", 1)
    var history by Preference("history", "")
    var isUserAgree by Preference("is_user_agree", false)
    var cartCount by Preference("cart_count", 0)
}
