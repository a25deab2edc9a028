package com.didi.payment.wallet_ui.spi

/** Tracks the wallet UI's events; the app registers its implementation with DRouter. */
interface ITrackService {
    fun trackEvent(eventId: String, attrs: Map<String, Any>)
}
