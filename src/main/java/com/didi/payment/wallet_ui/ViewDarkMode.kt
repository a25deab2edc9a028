package com.didi.payment.wallet_ui

import android.os.Build
import android.view.View

/** Keeps the view (and what it holds) out of the system's forced dark mode. */
fun View.tryCloseDarkMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isForceDarkAllowed = false
    }
}
