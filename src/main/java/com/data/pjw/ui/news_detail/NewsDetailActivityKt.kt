@file:JvmName("NewsDetailActivityKt")

package com.data.pjw.ui.news_detail

/**
 * Extra key written by toActivity and read in initView; both must match.
 */
const val NEWS_BEAN = "news_bean"
