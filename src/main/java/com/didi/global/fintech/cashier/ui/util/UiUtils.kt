/*
 * Scales sizes from a 750-unit design grid to device pixels, using screen sides read once from the
 * system resources.
 */
package com.didi.global.fintech.cashier.ui.util

import android.content.res.Resources
import kotlin.math.max
import kotlin.math.min

class UiUtils {
    companion object {
        // Width is the shorter screen side, height the longer one, whatever the orientation
        var screenWidth = min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)

        var screenHeight = max(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)

        fun intSize(size: Int): Int {
            // Integer division truncates: on a 1080-pixel-wide screen, intSize(7) = 7560 / 750 =
            // 10.
            return screenWidth * size / 750
        }

        fun floatSize(size: Int): Float {
            return screenWidth * size / 750f
        }

        fun verticalIntSize(size: Int): Int {
            // Uses the longer side with the same 750 divisor.
            return screenHeight * size / 750
        }

        fun verticalFloatSize(size: Int): Float {
            return screenHeight * size / 750f
        }

        /**
         * Declared after screenWidth, so it is set up after it; on a 1080-pixel-wide screen it is
         * 72.
         */
        val defaultStatusBarHeight:Int = intSize(50)
    }
}
