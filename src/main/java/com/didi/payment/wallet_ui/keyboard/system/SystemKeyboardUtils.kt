package com.didi.payment.wallet_ui.keyboard.system

import android.graphics.Rect
import android.view.View

/** Watches the system keyboard over a window: its visible frame shrinks by the keyboard's height. */
object SystemKeyboardUtils {

    /** A frame that shrinks by less than this share of the view's height is not a keyboard. */
    private const val KEYBOARD_MIN_RATIO = 0.15f

    @JvmStatic
    fun setSystemKeyboardListener(view: View?, listener: SystemKeyboardListener?) {
        view ?: return
        listener ?: return
        var lastHeight = 0
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            view.getWindowVisibleDisplayFrame(frame)
            val covered = (view.rootView.height - frame.bottom).coerceAtLeast(0)
            val height = if (covered > view.rootView.height * KEYBOARD_MIN_RATIO) covered else 0
            if (height != lastHeight) {
                lastHeight = height
                listener.onKeyboardChanged(height > 0, height)
            }
        }
    }
}
