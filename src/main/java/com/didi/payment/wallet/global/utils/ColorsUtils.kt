package com.didi.payment.wallet.global.utils

import android.graphics.Color

/** The server's colour strings ("#RRGGBB", "#AARRGGBB", names) as colours. */
object ColorsUtils {

    /** The colour, or defaultColor when the string is empty or not a colour. */
    @JvmStatic
    @JvmOverloads
    fun parseColor(color: String?, defaultColor: Int = Color.BLACK): Int {
        if (color.isNullOrBlank()) return defaultColor
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    /** The colour, or the default colour string's when the string is empty or not a colour. */
    @JvmStatic
    fun parseColor(color: String?, defaultColor: String): Int = parseColor(color, Color.parseColor(defaultColor))
}
