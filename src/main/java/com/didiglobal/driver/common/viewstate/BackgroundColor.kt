/*
 * A dark-mode action that sets a solid background color on a weakly held view. On revert it
 * restores the fallback color if one was given, otherwise the background the view had at
 * construction. A collected view makes every call do nothing.
 */
package com.didiglobal.driver.common.viewstate

import android.graphics.drawable.Drawable
import android.view.View
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

class BackgroundColor @JvmOverloads constructor(originView: View, private val backgroundColor: Int, private val fallbackColor: Int? = null) : DarkModeManager.ViewAction() {
    private val viewRef = WeakReference<View>(originView)
    /**
     * Captured once, so revert returns to the background present at construction, not at apply.
     */
    private val originalBackground: Drawable? = viewRef.get()?.getBackground()

    override fun apply() {
        viewRef.get()?.setBackgroundColor(backgroundColor)
    }

    override fun revert() {
        if (fallbackColor != null) {
            viewRef.get()?.setBackgroundColor(fallbackColor)
        } else {
            viewRef.get()?.setBackground(originalBackground)
        }
    }
}
