/*
 * Wraps two BFF calls for trip cancellation: one fetches the list of cancel reasons for an order
 * and the other saves the reason the driver chose. Each public method only queues a Runnable on
 * ScheduleHelper and returns at once. The queued task makes the BffCaller request, and the
 * caller's ResponseListener receives the result. Both requests send cancel_role as 2 along with
 * the order id.
 */
package com.didi.gsui.orderflow.tripend.cancel

import com.didi.gsui.orderflow.tripend.model.TripCommitCancelReasonResponse
import com.didi.gsui.orderflow.tripend.model.TripGetCancelReasonResponse
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

class TripCancelReasonApi {
    companion object {
        /**
         * Returns before the request is made; the result comes only through callback.
         */
        fun getCancelReasonList(
            oid: String,
            callback: ResponseListener<TripGetCancelReasonResponse>
        ) {
            ScheduleHelper.getInstance().execute(
                Runnable {
                    fetchCancelReasons(
                        callback,
                        oid
                    )
                }
            )
        }

        private fun fetchCancelReasons(
            callback: ResponseListener<TripGetCancelReasonResponse>,
            oid: String
        ) {
            // Sends oid and cancel_role to the getCancelReasonList endpoint.
            BffCaller.getInstance().callWithParams(
                "themis/getCancelReasonList",
                callback,
                BffCaller.Param("oid", oid),
                BffCaller.Param("cancel_role", 2)
            )
        }

        /**
         * Runs the save on ScheduleHelper as well, so the reason id chosen from the fetched list
         * is sent later, not on the calling thread.
         */
        fun commitCancelReason(
            oid: String,
            reasonId: String,
            callback: ResponseListener<TripCommitCancelReasonResponse>
        ) {
            ScheduleHelper.getInstance().execute(Runnable {
                sendCancelReason(callback, oid, reasonId)
            })
        }

        private fun sendCancelReason(
            callback: ResponseListener<TripCommitCancelReasonResponse>,
            oid: String, reasonId: String
        ) {
            // Sends the same oid and cancel_role as the fetch, plus reason_id, to the
            // saveCancelReason endpoint.
            BffCaller.getInstance().callWithParams(
                "themis/saveCancelReason",
                callback,
                BffCaller.Param("oid", oid),
                BffCaller.Param("reason_id", reasonId),
                BffCaller.Param("cancel_role", 2)
            )
        }

    }

}
