/*
 * Sends wallet tracking events through whatever TrackItem DiffManager holds under the wallet track
 * key. The lookup runs again on every call, so no item is cached between events.
 */
package com.didi.payment.kycservice.utils

import com.pribeno.diff_base.DiffManager
import com.pribeno.diff_base.item.TrackItem

class TrackUtils {

    companion object {

        // Tracking is skipped when no wallet track item is registered.
        fun trackEvent(driverKey: String, passengerKey: String) {
            (DiffManager.findItem("diff_wallet_track") as? TrackItem)?.let {
                it.track(driverKey, passengerKey = passengerKey)
            }
        }

        /**
         * Uses the same lookup as the two-argument overload and passes params through to track
         * unchanged.
         */
        fun trackEvent(driverKey: String, passengerKey: String, params: Map<String, Any>) {
            (DiffManager.findItem("diff_wallet_track") as? TrackItem)?.let {
                it.track(driverKey, passengerKey = passengerKey, params = params)
            }
        }

    }
}
