/*
 * Reports trip recording failures to analytics. Both public functions differ only in the event
 * name and go through track, which sends the code and order id to every SfEventTracker registered
 * through ServiceFactory.
 */
package com.didi.safetoolkit.business.triprecording

import com.didi.safetoolkit.tracker.SfEventTracker
import com.didichuxing.foundation.services.ServiceFactory

/** The trip recording's analytics: its errors, with the order they happened in. */
object TripRecordingTracker {

    @JvmStatic
    fun trackRecordError(code: String, orderId: String?) {
        track("tech_sf_trip_recording_error", code, orderId)
    }

    @JvmStatic
    fun trackUploadError(code: String, orderId: String?) {
        track("tech_sf_trip_recording_upload_error", code, orderId)
    }

    private fun track(event: String, code: String, orderId: String?) {
        // A missing order id goes out as an empty oid, so the map never holds a null value.
        val params = hashMapOf<String, Any>("code" to code, "oid" to (orderId ?: ""))
        ServiceFactory.load(SfEventTracker::class.java).forEach { it.trackEvent(event, params) }
    }
}
