package com.data.pjw.push

/**
 * A push message's custom payload (Gson-parsed): objType "1" opens goods detail by ticket, any
 * other type opens link in the web view.
 */
data class PushBean(
    val objType: String? = null,
    val ticket: String = "",
    val link: String = ""
)
