package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

/** Told when an asset card's amounts are shown or masked (the eye button). */
fun interface OnHiddenChangeListener {
    fun onHiddenChange(hidden: Boolean)
}
