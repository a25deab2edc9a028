/*
 * Draws one bitmap over another and returns the result as a new bitmap with the background's size
 * and config; on any failure it prints the stack trace and returns null.
 */
package com.didi.map.sdk.sharetrack.net

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

object BitmapMerger {

    fun merge(backgroundBitmap: Bitmap, frontBitmap: Bitmap): Bitmap? {
        try {
            val resultBitmap = Bitmap.createBitmap(
                backgroundBitmap.width,
                backgroundBitmap.height,
                backgroundBitmap.config
            )

            val canvas = Canvas(resultBitmap)
            canvas.drawBitmap(backgroundBitmap, Matrix(), null)
            // The front bitmap is placed at the top-left and is not scaled, so any part beyond the
            // background's bounds is clipped.
            canvas.drawBitmap(frontBitmap, 0f, 0f, null)

            return resultBitmap
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }
}
