/*
 * A dark-mode action that swaps a weakly held view's background while keeping its current padding.
 * On revert it restores the background captured at construction, again preserving padding.
 */
package com.didiglobal.driver.common.viewstate

import android.graphics.drawable.Drawable
import android.view.View
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

class PaddedBackground(originView: View, private val drawable: Drawable) : DarkModeManager.ViewAction() {
    private val viewRef = WeakReference<View>(originView)
    private val originalBackground: Drawable? = viewRef.get()?.background

    override fun apply() {
        // Padding is read before the background changes because assigning a drawable that has its
        // own padding can replace the view's padding. Restoring the read values afterwards keeps
        // the layout unchanged. If the view is gone, these fall back to 0, but the later calls
        // also do nothing.
        val bottomPadding = viewRef.get()?.paddingBottom ?: 0
        val topPadding = viewRef.get()?.paddingTop ?: 0
        val rightPadding = viewRef.get()?.paddingRight ?: 0
        val leftPadding = viewRef.get()?.paddingLeft ?: 0

        viewRef.get()?.background = drawable
        viewRef.get()?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }

    override fun revert() {
        // The same padding capture runs here, so padding set while the action was applied survives
        // the revert.
        val bottomPadding = viewRef.get()?.paddingBottom ?: 0
        val topPadding = viewRef.get()?.paddingTop ?: 0
        val rightPadding = viewRef.get()?.paddingRight ?: 0
        val leftPadding = viewRef.get()?.paddingLeft ?: 0

        viewRef.get()?.background = originalBackground
        viewRef.get()?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }
}
