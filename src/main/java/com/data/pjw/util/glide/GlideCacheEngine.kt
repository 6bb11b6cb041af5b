/*
 * Lets PictureSelector use Glide's download cache. onCachePath blocks until the file is fetched or
 * found, and any error gives an empty string. One lazily built instance is shared.
 */
package com.data.pjw.util.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.CacheResourcesEngine

/** Gives PictureSelector the file Glide keeps for a network picture (off the main thread). */
class GlideCacheEngine private constructor() : CacheResourcesEngine {

    override fun onCachePath(context: Context, url: String): String {
        return try {
            // get() waits for the download, and Glide refuses this call on the main thread.
            Glide.with(context).downloadOnly().load(url).submit().get().absolutePath
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        private val instance by lazy { GlideCacheEngine() }

        fun createCacheEngine(): GlideCacheEngine = instance
    }
}
