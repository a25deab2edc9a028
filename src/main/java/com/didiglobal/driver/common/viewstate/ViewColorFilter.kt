/*
 * A dark-mode action that tints a weakly held ImageView with one color and on revert restores the
 * filter it had at construction.
 */
package com.didiglobal.driver.common.viewstate

import android.graphics.ColorFilter
import android.widget.ImageView
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

class ViewColorFilter(originView: ImageView, private val color: Int) : DarkModeManager.ViewAction() {
    private val viewRef = WeakReference<ImageView>(originView)
    /**
     * Null when no filter was set, and then revert removes the tint.
     */
    private var originalFilter: ColorFilter? = viewRef.get()?.colorFilter

    override fun apply() {
       // The int overload tints using PorterDuff SRC_ATOP mode.
       viewRef.get()?.setColorFilter(color)
    }

    override fun revert() {
       viewRef.get()?.colorFilter = originalFilter
    }
}
