/*
 * Implements ITrackService by handing each event id and its attribute map straight to
 * FinOmegaSDK.trackEvent.
 */
package com.didi.payment.base.impl

import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.wallet_ui.spi.ITrackService

internal class TrackServiceImpl : ITrackService {
    override fun trackEvent(eventId: String, attrs: Map<String, Any>) {
        FinOmegaSDK.trackEvent(eventId,attrs)
    }
}
