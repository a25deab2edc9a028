/*
 * Checks whether the default locale lays out right to left, and loads drawables that are handed to
 * RtlDrawableHelper.adjust before they are returned. getDrawable2 does this on every call and does
 * not check the direction itself.
 */
package com.didichuxing.drtl.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import java.util.Locale

object DrawableUtils {

    @JvmStatic
    fun isRtl(): Boolean {
        // Reads only Locale.getDefault(), so the layout direction of a particular view or context
        // plays no part.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /**
     * Loads the drawable and passes it through [RtlDrawableHelper] before returning it.
     */
    @JvmStatic
    fun getDrawable2(@NonNull context: Context, @DrawableRes id: Int): Drawable {
        val drawable = context.resources.getDrawable(id)
        RtlDrawableHelper.adjust(drawable)
        return drawable
    }
}
