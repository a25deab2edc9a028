/*
 * Reads a color state list for one styled attribute. If the attribute holds a resource id, the
 * AppCompat loader is tried first; otherwise the TypedArray's own conversion is used.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources

internal object ColorStateListResolver {

    fun resolveColorStateList(
        context: Context,
        attributes: TypedArray,
        @StyleableRes index: Int
    ): ColorStateList? {
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                AppCompatResources.getColorStateList(context, resourceId)?.apply {
                    return this
                }
            }
        }
        // This runs when the attribute is missing, holds a literal color, or the AppCompat lookup
        // gives null.
        return attributes.getColorStateList(index)
    }
}
