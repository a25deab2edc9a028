/*
 * Passes each tracking event id and its map unchanged to `FinOmegaSDK.trackEvent`.
 */
package com.didi.payment.base.provider

import com.didi.global.wallet.service.function.EventTracker
import com.didi.payment.base.tracker.FinOmegaSDK

class TrackProvider : EventTracker {
    override fun trackEvent(eventId: String, map: HashMap<String, Any?>) {
        FinOmegaSDK.trackEvent(eventId, map)
    }
}
