/*
 * Glide shortcuts for plain, corner-rounded and circular pictures. A null url is passed on to
 * Glide unchanged.
 */
package com.data.pjw.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideUtils {

    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView) {
        // Glide.with(imageView) ties the request to the lifecycle of that view's host, not to a
        // given context.
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** Centre-cropped, with corners rounded by [radius] dp; 0 gives square corners. */
    @JvmStatic
    fun loadCornerImage(context: Context, url: String?, imageView: ImageView, radius: Int) {
        val request = Glide.with(context).load(url)
        // The radius is in dp and is turned into px: 4 dp at density 2.5 gives 10 px. A radius of
        // 0 or less takes the square branch.
        if (radius > 0) {
            request.transform(CenterCrop(), RoundedCorners(DensityUtils.dip2px(context, radius.toFloat()).toInt()))
                .into(imageView)
        } else {
            request.centerCrop().into(imageView)
        }
    }

    @JvmStatic
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).circleCrop().into(imageView)
    }
}
