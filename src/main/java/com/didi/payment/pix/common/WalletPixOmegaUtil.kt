/*
 * Forwards a Pix tracking event and its optional attribute map, null by default, to
 * FinOmegaSDK.trackEvent.
 */
package com.didi.payment.pix.common

import com.didi.payment.base.tracker.FinOmegaSDK

class WalletPixOmegaUtil {

    companion object {
        fun trace(eventId: String, map: Map<String, Any>? = null) = FinOmegaSDK.trackEvent(eventId, map)
    }

}
