/*
 * Uploads the driver's latest position and last route-matched position, with ETA and remaining
 * distance, as a protobuf request sent by an asynchronous HTTP post. startLooper schedules runLoop
 * on the main looper. Each run sends only when a route id is set and a valid matched point arrived
 * since the previous run, then clears that flag and reschedules itself taskInterval seconds later.
 * Callers supply state through orderInfo, routeId, latestPosition, updateMatchPoint and updateEta,
 * and updateEta shortens the interval near the destination in order stage 1. stopLooper cancels
 * pending runs and drops the handler, so nothing runs again until startLooper is called.
 */
package com.didi.map.sdk.sharetrack.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.didi.common.map.model.GpsLocation
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.DLog
import com.didi.map.sdk.maprouter.driver.DriverInfoManager
import com.didi.map.sdk.proto.driver_gl.DoublePoint
import com.didi.map.sdk.proto.driver_gl.DriverPushDataReq
import com.didi.map.sdk.proto.driver_gl.DriverPushDataRes
import com.didi.map.sdk.proto.driver_gl.LocationSource
import com.didi.map.sdk.proto.driver_gl.NaviStatus
import com.didi.map.sdk.sharetrack.common.HttpClientHelper
import com.didi.map.sdk.sharetrack.entity.MatchedPoint
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig
import com.squareup.wire.Wire

internal class PushDataManager(private val context: Context) {

    var orderInfo: OrderInfo? = null
        set(value) {
            field = value
            DLog.d(LOG_TAG, "setOrderInfo: $value")
        }

    var routeId = 0L
        set(value) {
            field = value
            DLog.d(LOG_TAG, "setRouteId: $value")
        }

    var latestPosition: GpsLocation? = null

    /**
     * The push endpoint is resolved from the context on first use and reused for every later post.
     */
    private val tag by lazy { DefaultMapPresenter.getPushUrl(context) }

    /**
     * Non-null only between startLooper and stopLooper; while it is null, scheduleNext posts
     * nothing.
     */
    private var handler: Handler? = null
    private var matchedPoint: MatchedPoint? = null
    /**
     * Both stay -1 until the first updateEta call, which maps a null argument to 0.
     */
    private var eta = -1
    private var distance = -1
    /**
     * Upload period in seconds; scheduleNext multiplies it by 1000 to get the delay in
     * milliseconds.
     */
    private var taskInterval = DriverNavApolloConfig.getNormalUploadInterval()
    /**
     * Set by an accepted updateMatchPoint and cleared after every run, so a run sends only if a
     * match arrived during the preceding interval.
     */
    private var matched = false
    /**
     * When true, the next run is posted without delay; runLoop clears it after the first run.
     */
    private var immediate = true

    private val loopTask = Runnable {
        runLoop()
    }

    fun startLooper() {
        DLog.d(LOG_TAG, "startLooper")
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        immediate = true
        scheduleNext()
    }

    fun stopLooper() {
        DLog.d(LOG_TAG, "stopLooper")
        immediate = true
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    fun updateMatchPoint(point: MatchedPoint?) {
        // A point is accepted only if it is non-null and its segment index is at least 0. A
        // rejected point leaves the previous matched point and the flag unchanged. Its route point
        // and GPS fix are checked later, in buildDriverPushDataReq.
        if (listOfNotNull(point, point?.getPoint(), point?.getGpsLocation(), point?.getSegmentIndex()).isEmpty().not()) {
            if (point?.getSegmentIndex() ?: -1 >= 0) {
                DLog.d(LOG_TAG, "updateMatchPoint, point = $point")

                matched = true
                matchedPoint = point
                return
            }
        }

        DLog.d(LOG_TAG, "Matched point is invalid, point: $point")
    }

    fun updateEta(eta: Int?, distance: Int?) {
        this.eta = eta ?: 0
        this.distance = distance ?: 0

        // The interval goes back to the normal value on every call and is shortened only in order
        // stage 1 with a positive distance. The fastest threshold is tested first, so a distance
        // within both thresholds gets the fastest interval, and a distance of 0 keeps the normal
        // one.
        taskInterval = DriverNavApolloConfig.getNormalUploadInterval()
        orderInfo?.let { orderInfo ->
            if (orderInfo.getOrderStage() == 1) {
                if (this.distance > 0 && this.distance <= DriverNavApolloConfig.getFastestUploadEta()) {
                    taskInterval = DriverNavApolloConfig.getFastestUploadInterval()
                } else if (this.distance > 0 && this.distance <= DriverNavApolloConfig.getFasterUploadEta()) {
                    taskInterval = DriverNavApolloConfig.getFasterUploadInterval()
                }
            }
        }

        DLog.d(LOG_TAG, "Update eta: $eta, eda: $distance, taskInterval: $taskInterval")
    }

    private fun scheduleNext() {
        // Removing pending callbacks first keeps at most one loop task queued, even when
        // startLooper is called while a delayed run is waiting.
        handler?.removeCallbacksAndMessages(null)
        if (immediate) {
            handler?.post(loopTask)
        } else {
            handler?.postDelayed(loopTask, 1000L * taskInterval)
        }
    }

    private fun runLoop() {
        // A routeId of 0 means no route is set, so nothing is sent until a non-zero id is
        // assigned.
        if (routeId != 0L && matched) {
            buildDriverPushDataReq()?.let { sendPushData(it) }
        } else {
            DLog.d(LOG_TAG, "Skip this loop, routeId: $routeId, isMatchedInInterval: $matched")
        }

        // Resetting both flags here means every later run waits the full interval and needs a new
        // updateMatchPoint before it sends.
        immediate = false
        matched = false
        scheduleNext()
    }

    private fun sendPushData(req: DriverPushDataReq) {
        HttpClientHelper.postAsync(tag, req.toByteArray(), PushCallback())
    }

    private fun buildDriverPushDataReq(): DriverPushDataReq? {
        val builder = DriverPushDataReq.Builder()
        // Each failed check returns null, so runLoop skips the send for this run; the non-null
        // assertions below depend on these checks.
        if (matchedPoint?.getSegmentIndex() ?: -1 < 0) {
            DLog.d(LOG_TAG, "buildDriverPushDataReq error: segmentIndex invalid")
            return null
        }
        if (matchedPoint?.getPoint() == null) {
            DLog.d(LOG_TAG, "buildDriverPushDataReq error: point invalid")
            return null
        }
        if (matchedPoint?.getGpsLocation() == null) {
            DLog.d(LOG_TAG, "buildDriverPushDataReq error: gpsLocation invalid")
            return null
        }
        if (latestPosition == null) {
            DLog.d(LOG_TAG, "buildDriverPushDataReq error: latestPosition invalid")
            return null
        }
        // The latest location and the matched GPS fix are both encoded as DoublePoint, and the
        // status carries the matched route point with the segment index as coorStart. The request
        // timestamp is wall-clock seconds, and orderId falls back to an empty string when
        // orderInfo is null.
        builder.latestLocation(buildDoublePoint(latestPosition!!))
            .lastMatchLocation(buildDoublePoint(matchedPoint!!.getGpsLocation()!!))
            .status(
                buildNaviStatus(
                    matchedPoint!!.getPoint()!!,
                    matchedPoint!!.getGpsLocation()!!,
                    matchedPoint!!.getSegmentIndex(),
                )
            )
            .timestamp(System.currentTimeMillis() / 1000)
            .ticket(DriverInfoManager.getInstance().getTicket())
            .travelId(DriverInfoManager.getInstance().getTravelId())
            .orderId(orderInfo?.getOrderId() ?: "")
            .routeId(routeId)
            .eta(eta)
            .distance(distance)
        val req = builder.build()
        DLog.d(LOG_TAG, "buildDriverPushDataReq: $req")
        return req
    }

    /**
     * The position coordinates come from the matched route point, while accuracy, bearing, speed,
     * provider and times come from the GPS fix. Bearing and speed are truncated to Int, and
     * milliseconds become whole seconds, so a time of 12345 ms gives 12.
     */
    private fun buildNaviStatus(latLng: LatLng, gpsLocation: GpsLocation, coorStart: Int): NaviStatus {
        val builder = NaviStatus.Builder()
        return builder.position(
                DoublePoint.Builder().dlat(latLng.latitude)
                    .dlng(latLng.longitude)
                    .lat(latLng.latitude.toFloat())
                    .lng(latLng.longitude.toFloat())
                    .accuracy(gpsLocation.accuracy.toDouble())
                    .direction(gpsLocation.bearing.toInt())
                    .gpsSource(toLocationSource(gpsLocation.provider))
                    .speed(gpsLocation.speed.toInt())
                    .gpsTimestamp(gpsLocation.time / 1000)
                    .timestamp(gpsLocation.time / 1000)
                    .phoneTimestamp(gpsLocation.phoneTimeSec)
                    .build()
            )
            .coorStart(coorStart)
            .build()
    }

    /**
     * Uses the same field mapping as the position in buildNaviStatus, but takes the coordinates
     * from the fix itself; lat and lng are also sent as Float, which has less precision than dlat
     * and dlng.
     */
    private fun buildDoublePoint(location: GpsLocation): DoublePoint {
        return DoublePoint.Builder().dlat(location.latitude)
            .dlng(location.longitude)
            .lat(location.latitude.toFloat())
            .lng(location.longitude.toFloat())
            .accuracy(location.accuracy.toDouble())
            .direction(location.bearing.toInt())
            .gpsSource(toLocationSource(location.provider))
            .speed(location.speed.toInt())
            .gpsTimestamp(location.time / 1000)
            .timestamp(location.time / 1000)
            .phoneTimestamp(location.phoneTimeSec)
            .build()
    }

    /**
     * Matching ignores case, so "GPS" maps to GPS; an empty provider or any other value maps to
     * Unknown.
     */
    private fun toLocationSource(provider: String): LocationSource {
        return when {
            TextUtils.isEmpty(provider) -> LocationSource.Unknown
            provider.equals("gps", ignoreCase = true) -> LocationSource.GPS
            provider.equals("nlp_network", ignoreCase = true) -> LocationSource.Network
            else -> LocationSource.Unknown
        }
    }

    companion object {

        private const val LOG_TAG = "PushDataManager"
    }

    /**
     * Response bytes are parsed as DriverPushDataRes. Parse failures and request errors are only
     * logged and do not change the upload loop.
     */
    class PushCallback : HttpClientHelper.ResponseCallback {
        override fun onData(bytes: ByteArray?) {
            try {
                bytes?.let {
                    Wire().parseFrom(it, DriverPushDataRes::class.java)
                }
            } catch (e: Exception) {
                DLog.d(LOG_TAG, "PushData response parse error: ${e.cause}")
            }
        }

        override fun onError(e: Exception?) {
            DLog.d(LOG_TAG, "PushData onFailure: ${e?.cause}")
        }
    }
}
