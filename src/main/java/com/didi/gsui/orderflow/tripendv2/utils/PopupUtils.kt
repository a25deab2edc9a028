package com.didi.gsui.orderflow.tripendv2.utils

import com.didiglobal.ui.popup.BottomPopupWindow

/**
 * Exceptions from show or dismiss are swallowed, so callers never see a failure.
 */
fun BottomPopupWindow.toggle(completion: (() -> Unit)? = null) {
    try {
        if (isShowing) {
            dismiss(completion)
        } else {
            show(completion)
        }
    } catch (e: Exception) {
    }
}

/**
 * A failure in display is swallowed the same way.
 */
fun BottomPopupWindow.showSafely(completion: (() -> Unit)? = null) {
    try {
        display(completion)
    } catch (e: Exception) {
    }
}

/**
 * Shows the popup; a failure in display is swallowed.
 */
fun BottomPopupWindow.showPopup(completion: (() -> Unit)? = null) = showSafely(completion)

/**
 * Dismisses the popup, then runs the completion; a failure in dismiss is swallowed.
 */
fun BottomPopupWindow.dismissPopup(completion: (() -> Unit)? = null) {
    try {
        dismiss(completion)
    } catch (e: Exception) {
    }
}
