package com.didi.payment.base.tracker

/** The wallet's tracker of attributes that later events carry, and of events named by a link. */
object PayTracker {
    /** Every later wallet event carries the attribute; a null value removes it. */
    @JvmStatic
    fun putGlobal(key: String, value: Any?) {
        FinOmegaSDK.putFinGlobalExtAttrs(key, value)
    }

    /** Sends the event that a link's tracker parameter names; nothing for an empty name. */
    @JvmStatic
    fun trackEvent(eventId: String?) {
        if (!eventId.isNullOrEmpty()) FinOmegaSDK.trackEvent(eventId)
    }
}
