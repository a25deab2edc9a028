package com.didi.payment.commonsdk.utils

import com.didi.payment.base.tracker.FinOmegaSDK

/** The KYC pages' event tracking, through the wallet's tracker. */
object KycOmega {
    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String, attrs: Map<String, Any?>? = null) {
        FinOmegaSDK.trackEvent(eventId, attrs)
    }
}
