/*
 * A dark-mode action that replaces all four compound drawables of a weakly held TextView and can
 * put back the ones it had at construction. Both apply and reapply set the replacements, and
 * revert restores the captured set. All calls do nothing once the view is collected.
 */
package com.didiglobal.driver.common.viewstate

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

class CompoundDrawables(originView: TextView, private val left: Drawable?, private val top: Drawable?,
                        private val right: Drawable?, private val bottom: Drawable?) : DarkModeManager.ViewAction() {
    private val viewRef = WeakReference<TextView>(originView)

    /**
     * Indices 0 to 3 of getCompoundDrawables are left, top, right and bottom, and each is captured
     * once here.
     */
    private val originalLeft = viewRef.get()?.getCompoundDrawables()?.get(0)
    private val originalTop = viewRef.get()?.getCompoundDrawables()?.get(1)
    private val originalRight = viewRef.get()?.getCompoundDrawables()?.get(2)
    private val originalBottom = viewRef.get()?.getCompoundDrawables()?.get(3)

    /**
     * Repeating the action sets the same replacement drawables again.
     */
    override fun reapply() {
        apply()
    }

    override fun apply() {
       // Each non-null drawable gets bounds equal to its intrinsic size, and a null leaves that
       // side empty.
       viewRef.get()?.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    override fun revert() {
        viewRef.get()?.setCompoundDrawablesWithIntrinsicBounds(originalLeft,originalTop,originalRight,originalBottom);
    }
}
