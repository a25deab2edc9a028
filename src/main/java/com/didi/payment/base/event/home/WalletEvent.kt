package com.didi.payment.base.event.home

/** A listener of the wallet's events, registered with MapEventManager under an event key. */
fun interface WalletEvent {
    fun onWalletEvent(key: String)
}
