@file:JvmName("StatusBarHeight")

package com.didi.payment.wallet_ui

import android.view.View

/** Hands the block the status bar's height (px), for a view drawn under a transparent status bar. */
fun View.configStatusBarHeight(block: (Int) -> Unit) {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    block(if (id > 0) resources.getDimensionPixelSize(id) else 0)
}
