/*
 * Measures the delay from the first yaw until a route is obtained and reports it in seconds as an
 * analytics event when it is under a minute. recordFirstYawTimestamp keeps only the earliest
 * timestamp until it is cleared, and reportYawTimeLag clears it after a report attempt.
 */
package com.didi.map.sdk.sharetrack.trace

import com.didi.map.global.component.driveromega.OmegaTracker
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger

internal object YawTimeTracker {

    /**
     * -1 means no yaw has been recorded; stored values are compared against
     * System.currentTimeMillis, so they are milliseconds.
     */
    private var firstYawTimestamp = -1L

    fun clearFirstYawTimestamp() {
        firstYawTimestamp = -1
    }

    fun recordFirstYawTimestamp(timestamp: Long) {
        if (firstYawTimestamp == -1L) {
            ShareTrackLogger.log("MultiSchemeOmega", "mFirstYawTimestamp = $firstYawTimestamp")
            firstYawTimestamp = timestamp
        }
    }

    fun reportYawTimeLag() {
        try {
            if (firstYawTimestamp == -1L) {
                ShareTrackLogger.log("MultiSchemeOmega", "return because mFirstYawTimestamp is -1")
                return
            }

            // Whole seconds, truncated: 59999 ms gives 59 and is reported, while 60000 ms gives 60
            // and is dropped.
            val timeLag = (System.currentTimeMillis() - firstYawTimestamp) / 1000
            ShareTrackLogger.log("MultiSchemeOmega", "timeLag = $timeLag")
            // Returning here skips the clear at the end, so the old timestamp is kept and later
            // yaws cannot replace it.
            if (timeLag >= 60) {
                return
            }

            val params = hashMapOf<String, Any>("interval" to timeLag)
            OmegaTracker.trackEvent("map_yaw_time_to_multi_sctx_got_route_sw", params)
        } catch (e: Exception) {
        }

        clearFirstYawTimestamp()
    }
}
