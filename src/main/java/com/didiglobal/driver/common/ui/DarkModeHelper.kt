/*
 * Each public entry point returns without changes unless the feature check passes, and that check
 * reads the Apollo toggle only once per process. A ViewGroup's children, as passed by
 * Toasts.forEachChildView, have their backgrounds processed, but the group's own background is
 * not. A plain view has its own background processed. Drawables reach fixGradientColors either
 * directly or through each GradientDrawable layer of a LayerDrawable, while setGradientArgb
 * separately rewrites drawables that already hold a gradient.
 */
package com.didiglobal.driver.common.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.didichuxing.apollo.sdk.ApolloSdk

/**
 * Turns plain solid colors of rounded GradientDrawables into two equal gradient colors, behind a remote toggle.
 */
object DarkModeHelper {

    /**
     * Null until the first check and fixed after it, so a toggle change later in the process is
     * not seen.
     */
    private var cachedEnabled: Boolean? = null

    private fun isFeatureEnabled(): Boolean {
        if (cachedEnabled == null) {
            val toggle = ApolloSdk.getToggle("")
            if (toggle.isOn()) {
                val value = toggle.getConfig().getValue("", 0)
                cachedEnabled = value != null && value == 1
            } else {
                cachedEnabled = false
            }
        }
        return cachedEnabled ?: false
    }

    @JvmStatic
    fun applyToView(view: View?) {
        if (view == null) return
        if (!isFeatureEnabled()) return
        // Only the children's backgrounds are touched here, never the ViewGroup's own background.
        if (view is ViewGroup) {
            Toasts.forEachChildView(view) { child -> applyToViewChild(child) }
        } else {
            checkParam(view, "view")
            applyToDrawable(view.background)
        }
    }

    @JvmStatic
    private fun applyToViewChild(view: View) {
        checkParam(view, "view")
        applyToDrawable(view.background)
    }

    @JvmStatic
    fun applyToDrawable(d: Drawable?) {
        if (d == null) return
        if (!isFeatureEnabled()) return
        checkParam(d, "drawable")
        if (d is GradientDrawable) {
            fixGradientColors(d)
        } else if (d is LayerDrawable) {
            val layers = d.numberOfLayers
            if (layers > 0) {
                for (i in 0 until layers) {
                    val child = d.getDrawable(i)
                    // Layers of any other type, including nested LayerDrawables, are skipped
                    // rather than searched.
                    if (child is GradientDrawable) {
                        fixGradientColors(child)
                    }
                }
            }
        }
    }

    // Pure red (-65536) is left untouched.
    private fun fixGradientColors(gradientDrawable: GradientDrawable) {
        // Acts only on API 24 and up, for a drawable with corner radii, a single non-stateful
        // solid color and no gradient colors yet, so stateful or gradient drawables are left as
        // they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && gradientDrawable.cornerRadii != null && gradientDrawable.color != null && !gradientDrawable.color!!.isStateful && gradientDrawable.colors == null) {
            val color = gradientDrawable.color?.defaultColor
            checkParam(color, "color")
            if (color == null) return
            if (-65536 != color) {
                // Mutating first keeps the change from reaching other drawables that share this
                // one's constant state.
                gradientDrawable.mutate()
                // A solid 0xFF333333 becomes colors [0xFF333333, 0xFF333333], which draws the same
                // color as a two-stop gradient.
                gradientDrawable.setColors(intArrayOf(color, color))
            }
        }
    }

    @JvmStatic
    fun setGradientArgb(drawable: GradientDrawable, argb: Int): Boolean {
        var applied = false
        if (isFeatureEnabled()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && drawable.cornerRadii != null && drawable.color == null && drawable.colors != null) {
            checkParam(argb, "argb")
            drawable.setColors(intArrayOf(argb, argb))
            applied = true
        }
        return applied
    }

    private fun checkParam(obj: Any?, paramName: String) {
    }
    
}
