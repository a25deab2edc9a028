/*
 * Converts layout sizes for the privacy screens from the context's display metrics and the
 * system's status bar dimension.
 */
package com.didiglobal.privacysdk.law.update

import android.content.Context
import android.util.TypedValue

/**
 * Screen sizes for the privacy screens' layout.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimen is absent, so the height is then 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
