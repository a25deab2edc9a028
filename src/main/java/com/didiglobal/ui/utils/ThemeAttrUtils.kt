/*
 * Resolves theme attributes to resource ids or stored values and turns them into colors and
 * dimensions. Each lookup first asks the context's theme without following references. When that
 * yields 0, it reads the attribute from the application's manifest theme instead.
 */
package com.didiglobal.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

object ThemeAttrUtils {

    /**
     * Converts attr to a color resource id through resolveThemeAttr, then loads that color.
     */
    @JvmStatic
    fun getColor(context: Context, attr: Int): Int {
        return ContextCompat.getColor(
            context,
            resolveThemeAttr(
                context,
                attr
            )
        )
    }

    /**
     * Treats attr as a color resource id first. Only if that lookup throws is attr resolved as a
     * theme attribute.
     */
    @JvmStatic
    fun getColorSafe(context: Context, attr: Int): Int {
        return try {
            ContextCompat.getColor(context, attr)
        } catch (e: Exception) {
            ContextCompat.getColor(context, resolveThemeAttr(context, attr))
        }
    }

    /**
     * With resolveRefs false, data holds the value as stored, such as a referenced resource id,
     * rather than the final value. A 0 triggers the fallback.
     */
    @JvmStatic
    fun resolveThemeAttr(context: Context, @AttrRes attrRes: Int): Int {
        val typedValue = TypedValue()
        val theme: Resources.Theme = context.getTheme()
        theme.resolveAttribute(attrRes, typedValue, false)
        return if (typedValue.data == 0) {
            resolveAttrResourceId(context, attrRes)
        } else {
            typedValue.data
        }
    }

    /**
     * The resolved value is passed to getDimension, so the attribute must resolve to a dimension
     * resource id.
     */
    @JvmStatic
    fun getDimensionFromAttr(context: Context, @AttrRes attrRes: Int) : Float  =
        context.resources.getDimension(resolveThemeAttrValue(context, attrRes))

    @JvmStatic
    fun resolveThemeAttrValue(context: Context, @AttrRes attrRes: Int): Int {
        val typedValue = TypedValue()
        val theme: Resources.Theme = context.getTheme()
        theme.resolveAttribute(attrRes, typedValue, false)
        return if (typedValue.data == 0) {
            resolveAttrResourceId(context, attrRes)
        } else {
            typedValue.data
        }
    }

    /**
     * Reads index 0 against the application's manifest theme, not the context's theme, and returns
     * 0 when the attribute is absent there. The TypedArray is recycled before returning.
     */
    @SuppressLint("ResourceType")
    private fun resolveAttrResourceId(context: Context, @AttrRes attrRes: Int): Int {
        val attr = intArrayOf(attrRes)
        val typedArray = context.obtainStyledAttributes(
            context.applicationInfo.theme,
            attr
        )
        val resourceId: Int = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        return resourceId
    }
}
