package com.didichuxing.drtl.drawable

import android.graphics.drawable.Drawable

/**
 * Makes a drawable mirror itself in right-to-left layouts.
 */
object RtlDrawableHelper {
    @JvmStatic
    fun adjust(drawable: Drawable) {
        drawable.isAutoMirrored = true
    }
}
