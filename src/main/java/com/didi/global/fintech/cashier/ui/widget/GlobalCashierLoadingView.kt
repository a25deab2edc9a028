/*
 * Shows a centred ProgressBar in a DialogFragment over the screen. showDuration shows it and
 * schedules a dismiss on the main thread after the given time. dismissAllowingStateLoss drops any
 * pending timed dismiss before closing, so closing by hand leaves no callback behind.
 */
package com.didi.global.fintech.cashier.ui.widget

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The cashier's loading: a spinner over the screen, until dismissed or for a given time. */
class GlobalCashierLoadingView : DialogFragment() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    /** Shows the loading for duration milliseconds. */
    fun showDuration(duration: Long, manager: FragmentManager, tag: String?) {
        show(manager, tag)
        // Posted on the same handler, so the removeCallbacksAndMessages in
        // dismissAllowingStateLoss cancels it.
        handler.postDelayed({ dismissAllowingStateLoss() }, duration)
    }

    override fun dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null)
        // Skips the fragment dismiss when the dialog is not added, for example when the timer
        // fires after a manual close.
        if (isAdded) super.dismissAllowingStateLoss()
    }
}
