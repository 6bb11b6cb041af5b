package com.data.pjw.data.response

/**
 * 登录结果: `uid`, `nickname`, `icon`.
 */
data class MobileLoginResponseBean(
    val uid: String = "",
    val nickname: String = "",
    val icon: String = ""
)
