/*
 * A dark-mode action that gives a weakly held TextView a single text color and on revert restores
 * its original colors.
 */
package com.didiglobal.driver.common.viewstate

import android.content.res.ColorStateList
import android.widget.TextView
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

class TextColor(originView: TextView, private val color: Int) : DarkModeManager.ViewAction() {
    private val viewRef = WeakReference<TextView>(originView)
    /**
     * The whole ColorStateList is kept so revert brings back per-state colors, while apply sets
     * one color for every state.
     */
    private val originalColors: ColorStateList? = viewRef.get()?.getTextColors()

    override fun apply() {
        viewRef.get()?.setTextColor(color)
    }

    override fun revert() {
        viewRef.get()?.setTextColor(originalColors)
    }
}
