/*
 * A dark-mode action that sets a weakly held ImageView's drawable and on revert restores the
 * drawable captured at construction, which may be null.
 */
package com.didiglobal.driver.common.viewstate

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.didiglobal.driver.common.darkmode.DarkModeManager
import java.lang.ref.WeakReference

class ImageDrawable(originView: ImageView, private val drawable: Drawable) : DarkModeManager.ViewAction() {
    private val viewRef = WeakReference<ImageView>(originView)
    private val originalDrawable = viewRef.get()?.getDrawable()


    override fun apply() {
        viewRef.get()?.setImageDrawable(drawable)
    }

    override fun revert() {
       viewRef.get()?.setImageDrawable(originalDrawable)
    }
}
