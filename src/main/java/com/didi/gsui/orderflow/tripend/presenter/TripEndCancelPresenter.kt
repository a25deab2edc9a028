/*
 * Renders the order detail, decides whether cancelling is allowed, and then picks the cancel UI by
 * scene.
 */
package com.didi.gsui.orderflow.tripend.presenter

import android.content.Context
import android.os.Bundle
import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.orderflow.tripend.view.TripEndCancelFragment

class TripEndCancelPresenter(context: Context, bundle: Bundle?) :
    BaseTripEndPresenter<TripEndCancelFragment>(context, bundle) {



    override fun bindFragment() {
        fragment.renderDetail(mTripInfo.orderInfo)
        // A carpool order that is not the last one skips the manager check
        val canCancel = when {
            // A carpool order with is_carpool_last_order null or 0 counts as not last, so
            // canCancel is true.
            mTripInfo.isCarPool() && (mTripInfo.orderInfo?.controlDetail?.is_carpool_last_order != 1) -> true
            else -> CancelOrderManager.isCancelled()
        }

        // Scene 8 shows actions gated by canCancel; any other scene, e.g. 1, is passed straight to
        // showCancelButtons.
        if (8 == scene) {
            fragment.showCancelActions(canCancel)
        } else {
            fragment.showCancelButtons(scene)
        }
    }

}
