/*
 * Shared helpers for building and sizing views in tests, outside any screen.
 */
package com.data.pjw.shared

import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.data.pjw.R

/** The app's context with the app theme, for views built outside a screen. */
fun themed() = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

/**
 * A MeasureSpec that fixes a view's size, used to measure the list and the bar in IndexBarTest.
 */
fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)
