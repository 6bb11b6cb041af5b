/*
 * Picture helpers. compressImage decodes a file at reduced size, turns it upright from its EXIF
 * tag and scales it with PicConvert. It then writes a size-limited JPEG to the cache, using
 * compressBitmapToData for the quality and size steps. getLocalOrNetBitmap decodes a picture from
 * a file path or over HTTP.
 */
package com.data.pjw.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.data.pjw.base.App
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object BitmapUtils {

    /**
     * Returns the object itself, for callers that expect an instance.
     */
    fun getBitmapUtils(): BitmapUtils = this

    /**
     * Writes the picture at [path] as a JPEG of at most [maxSizeKb] KB into the app's cache and
     * returns the new file's path; returns [path] itself when it cannot be decoded.
     */
    fun compressImage(path: String, maxSizeKb: Float): String {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Only the picture's size is read here; no pixels are decoded.
        BitmapFactory.decodeFile(path, options)
        // Halves while the picture stays above PicConvert's total, which does the final scaling.
        var sample = 1
        // Example: a 4000x3000 picture gives 2000x1500 at sample 2 and 1000x750 at sample 4, both
        // at least 614400 pixels. The loop stops at sample 4, since 500x375 is below that total.
        // The Long product keeps the multiplication from overflowing.
        while ((options.outWidth / (sample * 2)).toLong() * (options.outHeight / (sample * 2)) >= 960L * 640) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val decoded = BitmapFactory.decodeFile(path, options) ?: return path
        // rotateByExif may recycle decoded and return a new bitmap, so only its result is used
        // from here on.
        val bitmap = PicConvert.convertTotalSize(rotateByExif(path, decoded))
        val data = compressBitmapToData(bitmap, maxSizeKb)
        // compressBitmapToData never recycles its input, so this bitmap is freed here.
        bitmap.recycle()
        val file = File(App.application.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        file.writeBytes(data)
        return file.absolutePath
    }

    /** Camera pictures keep their orientation in EXIF, which the JPEG written here loses. */
    private fun rotateByExif(path: String, bitmap: Bitmap): Bitmap {
        // An unreadable EXIF header counts as no rotation.
        val degrees = try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        } catch (e: Exception) {
            0f
        }
        if (degrees == 0f) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // createBitmap may return the same instance, hence the identity check before recycling.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    /** A local file path or an http(s) address; null when nothing could be loaded. Not on the main thread. */
    fun getLocalOrNetBitmap(url: String?): Bitmap? {
        if (url.isNullOrBlank()) return null
        return try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Ten seconds each for connecting and reading. A timeout ends in the catch and
                // gives null.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } else {
                BitmapFactory.decodeFile(url)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * JPEG bytes of [bitmap], at most [maxSizeKb] KB: the quality drops first, then the picture
     * shrinks. [bitmap] itself is left as it is.
     */
    fun compressBitmapToData(bitmap: Bitmap, maxSizeKb: Float): ByteArray {
        // Example: 100 KB gives 102400 bytes.
        val maxBytes = (maxSizeKb * 1024).toInt()
        val out = ByteArrayOutputStream()
        var current = bitmap
        var quality = 100
        while (true) {
            out.reset()
            current.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() <= maxBytes) break
            // Quality steps down from 100 to 10 in tens. Only after that does each round shrink
            // both sides to 80 percent, keeping quality at 10.
            if (quality > 10) {
                quality -= 10
            } else {
                val width = (current.width * 0.8f).toInt()
                val height = (current.height * 0.8f).toInt()
                // A picture too small to shrink ends the loop, which returns the last output even
                // if it is above the limit.
                if (width < 1 || height < 1) break
                val smaller = Bitmap.createScaledBitmap(current, width, height, true)
                // Intermediate copies are freed, never the caller's bitmap.
                if (current !== bitmap) current.recycle()
                current = smaller
            }
        }
        if (current !== bitmap) current.recycle()
        return out.toByteArray()
    }
}
