package com.data.pjw.ext

import android.content.Context
import android.widget.Toast

/**
 * 短吐司：`"msg".shortToast(context)` 与 `shortToast("msg", context)` 两种写法都可调用
 */
val shortToast: String.(Context) -> Unit = { context ->
    Toast.makeText(context.applicationContext, this, Toast.LENGTH_SHORT).show()
}
