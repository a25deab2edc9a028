/*
 * A dark-mode action that swaps a weakly held view's background for the given drawable. On revert
 * it restores the fallback drawable if one was given, otherwise the background read at
 * construction. All calls silently do nothing once the view has been collected.
 */
package com.didiglobal.driver.common.viewstate

import android.graphics.drawable.Drawable
import android.view.View
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

/**
 * Background drawable action.
 */
class BackgroundDrawable @JvmOverloads constructor(originView: View, private val res: Drawable,
                         private val fallbackBackground: Drawable? = null) : DarkModeManager.ViewAction() {

    private val viewRef = WeakReference<View>(originView)
    /**
     * Read at construction, so it may be null if the view had no background, and revert then
     * clears the background.
     */
    private val originalBackground: Drawable? = viewRef.get()?.getBackground()

    override fun apply() {
        viewRef.get()?.setBackground(res)
    }

    override fun revert() {
        if (fallbackBackground!=null) {
            viewRef.get()?.background = fallbackBackground
        } else {
            viewRef.get()?.background = originalBackground
        }
    }
}
