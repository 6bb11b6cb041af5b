/*
 * Abstract screen base on Fragmentation's SupportActivity. Subclasses supply a layout id and their
 * view setup, may load data, and may call setImmerseLayout to style the status bar.
 */
package com.data.pjw.base.activity

import android.os.Bundle
import androidx.annotation.ColorRes
import com.data.pjw.R
import com.gyf.immersionbar.ImmersionBar
import me.yokeyword.fragmentation.SupportActivity

/**
 * Base of every screen: sets the layout from getLayoutId(), then runs initView() and initData().
 */
abstract class BaseActivity : SupportActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so the views it looks up already exist. initData runs
        // last, after the views are wired.
        setContentView(getLayoutId())
        initView()
        initData()
    }

    /**
     * 沉浸式状态栏: status bar in the given colour with dark text, content kept below it, and the
     * layout lifted over the soft keyboard.
     */
    fun setImmerseLayout(@ColorRes color: Int = R.color.white, darkFont: Boolean = true) {
        ImmersionBar.with(this)
            .statusBarColor(color)
            .statusBarDarkFont(darkFont)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .setOnKeyboardListener(ImmerseKeyboardListener)
            .init()
    }
}
