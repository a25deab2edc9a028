package com.didi.payment.base.utils

import android.os.Handler
import android.os.Looper

/** The wallet's main-thread runner. */
object WalletExecutors {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the block on the main thread after delayMillis (ms). */
    @JvmStatic
    @JvmOverloads
    fun postToMain(delayMillis: Long = 0L, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMillis)
    }
}
