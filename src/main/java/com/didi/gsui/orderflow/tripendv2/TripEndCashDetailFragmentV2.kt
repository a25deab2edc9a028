package com.didi.gsui.orderflow.tripendv2

import com.didi.gsui.orderflow.tripendv2.callback.CompensationCallback

/**
 * The fee detail of the new cash page (the trip detail's isNewCashPage): the same page, whose
 * online change tip is held back once the driver returns from the change page.
 */
class TripEndCashDetailFragmentV2(tripEndV2Activity: CompensationCallback) : TripEndCashDetailFragment(tripEndV2Activity) {

    /** The online change tip stays hidden; the next state-two result opens the change page at once. */
    fun setSuppressPopup() {
        markTipPending()
    }
}
