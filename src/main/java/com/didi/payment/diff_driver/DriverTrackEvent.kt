/*
 * Forwards tracking calls to FinOmegaSDK, using eventId when present and falling back to
 * passengerKey; category and passengerEventId are ignored in both overloads.
 */
package com.didi.payment.diff_driver

import com.didi.payment.base.tracker.FinOmegaSDK
import com.pribeno.diff_base.api.DiffTracker

class DriverTrackEvent : DiffTracker {

    override fun trackEvent(
        eventId: String?, category: String?, passengerEventId: String?,
        passengerKey: String
    ) {
        // Without params an empty mutable map is sent.
        FinOmegaSDK.trackEvent(
            eventId ?: passengerKey,
            mutableMapOf<String, Any>()
        )
    }

    override fun trackEvent(
        eventId: String?,
        category: String?,
        passengerEventId: String?,
        passengerKey: String,
        params: MutableMap<String, *>
    ) {
        FinOmegaSDK.trackEvent(
            eventId ?: passengerKey,
            params as MutableMap<String, Any>?
        )
    }

}
