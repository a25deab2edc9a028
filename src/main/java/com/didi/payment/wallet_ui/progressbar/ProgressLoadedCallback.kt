package com.didi.payment.wallet_ui.progressbar

/** Told when the bar has reached the step that it was set to. */
interface ProgressLoadedCallback {
    fun onProgressLoaded(currentCount: Int)
}
