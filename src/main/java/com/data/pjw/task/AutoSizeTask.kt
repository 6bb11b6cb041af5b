/*
 * Startup task that registers activity lifecycle callbacks once. Only onActivityCreated acts, and
 * it changes the activity's metrics object in place before inflation reads it.
 */
package com.data.pjw.task

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.DisplayMetrics
import com.fmt.launch.starter.task.MainTask

/**
 * Screen adaptation: as each activity is created (before its layout is inflated), its display
 * metrics are scaled so the screen is 360dp wide, keeping the user's font scale.
 */
class AutoSizeTask : MainTask() {
    override fun run() {
        (mContext.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val metrics = activity.resources.displayMetrics
                // Skips a zero width, which would give a zero density.
                if (metrics.widthPixels <= 0) return
                // E.g. 1080px wide gives density 3.0 and densityDpi 480. With font scale 1.15,
                // scaledDensity becomes 3.45.
                metrics.density = metrics.widthPixels / 360f
                metrics.scaledDensity = metrics.density * activity.resources.configuration.fontScale
                metrics.densityDpi = (metrics.density * DisplayMetrics.DENSITY_DEFAULT).toInt()
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
