package com.didi.global.fintech.cashier.ui.kts

import android.view.View

/** Runs block when the view is clicked. */
fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
