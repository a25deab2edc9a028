/*
 * Forwards wallet tracking events to the item registered under "diff_wallet_track". Both overloads
 * look the item up on every call and do nothing when none is found or it is not a DiffTrackItem.
 */
package com.didi.payment.creditcard.global.omega

import com.pribeno.diff_base.DiffManager
import com.pribeno.diff_base.item.DiffTrackItem

class LatourTrackDiff {

    companion object {

        fun trackEvent(
            latourKey: String,
            passengerKey: String
        ) {
            val diffItem = DiffManager.findItem("diff_wallet_track") as? DiffTrackItem
            diffItem?.track(
                latourKey = latourKey,
                passengerKey = passengerKey,
            )
        }

        fun trackEvent(
            latourKey: String,
            passengerKey: String,
            params: Map<String, Any>
        ) {
            val diffItem = DiffManager.findItem("diff_wallet_track") as? DiffTrackItem
            // Here the passenger key goes to the ometaKey parameter, along with the extra params
            // map.
            diffItem?.track(
                latourKey = latourKey,
                ometaKey = passengerKey,
                map = params
            )
        }

    }

}
