/*
 * Turns on uniform auto-sizing for a TextView, bounded by given minimum and maximum sizes in sp.
 */
package com.didiglobal.driver.home.style

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

object AutoSizeHelper {

    fun applyAutoSize(textView: TextView, minTextSize: Int, maxTextSize: Int) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        // Replaces the default bounds with the given ones, stepping by 1 sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minTextSize, maxTextSize,
                1, TypedValue.COMPLEX_UNIT_SP)
    }
}
