/*
 * Wraps an inertia route-matching engine for one route at a time and turns its matched positions
 * into an EDA value. startRoute gets the engine through InertiaEngine.getInstance on first use,
 * registers the callback below and hands over the route points. feedNaviPoint gives the engine a
 * start point and keeps that GPS fix for later EDA calculations. Each matched location that moves
 * forward along the route is turned into an EDA through getDistanceTo, stored and forwarded to
 * AutoBackController. Status codes and resets are appended to a per-route history sized by
 * setHistorySize, and destroy releases the engine and clears the route state.
 */
package com.didichuxing.map.maprouter.sdk.inertia

import android.content.Context
import com.didi.common.map.model.GpsLocation
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.nav.car.CameraState
import com.didi.map.sdk.nav.inertia.InertiaCallback
import com.didi.map.sdk.nav.inertia.InertiaController
import com.didi.map.sdk.nav.inertia.InertiaEngine
import com.didi.map.sdk.nav.inertia.MatchModeListener
import com.didi.map.sdk.nav.inertia.SctxStateInfo
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.trace.YawTimeTracker
import com.didi.map.sdk.sharetrack.util.FixSizeLinkedList
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController
import com.map.sdk.nav.libc.common.DMKEventPoint
import com.map.sdk.nav.libc.common.GeoPoint
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint

class InertiaEngineWrapper(
    private val context: Context,
    private var orderInfo: OrderInfo?
) {

    /**
     * Null until a valid startRoute and again after destroy, and initEngine only builds it while
     * null.
     */
    private var inertiaEngine: InertiaController? = null
    private var routePoints: MutableList<LatLng>? = null
    private val tag = "InertiaEngineWrapper"
    /**
     * Last accepted match, used to drop callbacks that do not advance; reset to null for each new
     * route.
     */
    private var lastMatch: CameraState? = null
    /**
     * Last fix from feedNaviPoint, which supplies accuracy, heading, speed, time and source to
     * computeEda; while it is null the EDA is 0.
     */
    private var naviBasePoint: GpsLocation? = null
    private var offRoute: Boolean = false
    /**
     * Only replaced by an accepted match, and destroy does not reset it.
     */
    private var edaValue: Int = 0
    /**
     * Holds true for each status code and false for each reset in the current route; null when
     * historySize is 0 or after destroy.
     */
    private var offRouteHistory: FixSizeLinkedList<Boolean>? = null
    /**
     * Only read in startRoute, so a new size takes effect from the next route.
     */
    private var historySize:Int = 0

    fun setHistorySize(size: Int) {
        historySize = size
    }

    /**
     * Callback, match mode and order info are set only when the engine is created, not on later
     * routes that reuse it.
     */
    private fun initEngine(context: Context) {
        if (inertiaEngine == null) {
            val controller = InertiaEngine.getInstance(context) as InertiaController?
            inertiaEngine = controller
            val engine = controller as InertiaEngine
            engine.setInertiaCallback(engineListener)
            engine.setMatchMode(1000)
            val listener = MatchModeListener()
            engine.setModeListener(listener)
            // Order type 2 is sent as 1, 4 as 2 and any other value as 0; with no orderInfo
            // nothing is sent.
            orderInfo?.let {
                // map the order type to the engine's order type
                engine.setOrderInfo(
                    it.orderId,
                    when(it.orderType) {
                        2 -> 1
                        4 -> 2
                        else -> 0
                    }
                )
            }
        }
    }

    /**
     * True only if the current history still holds a status-code entry; false when the history is
     * null or empty.
     */
    fun hasOffRouteRecord(): Boolean {
        return if (offRouteHistory == null || offRouteHistory!!.isEmpty()) {
            false
        } else {
            offRouteHistory!!.contains(true)
        }
    }

    /**
     * Dropping the reference makes the next startRoute run initEngine again and register the
     * callback anew.
     */
    private fun releaseEngine() {
        inertiaEngine?.apply {
            setRoutePoints(null)
            reset()
        }
        inertiaEngine = null
    }

    /**
     * Null routes or routes with fewer than two points are ignored, and the previous route and
     * engine stay as they were.
     */
    fun startRoute(points: MutableList<LatLng>?, routeId: Long) {
        if (points != null && points.size > 1) {
            YawTimeTracker.reportYawTimeLag()
            routePoints = points
            lastMatch = null
            // Must run before the two engine calls below, which are null-safe and would otherwise
            // silently do nothing.
            initEngine(context)
            inertiaEngine?.setOrderId(routeId.toString())
            inertiaEngine?.setRoutePoints(routePoints)
            offRoute = false
            //end last order offRoute records
            offRouteHistory?.clear()
            offRouteHistory = null
            //new order records
            if (historySize > 0) {
                offRouteHistory = FixSizeLinkedList(historySize)
            }
            ShareTrackLogger.log(tag, "set outside routeId = $routeId")
        }
    }

    /**
     * The fix is stored even when null, which makes later EDA values 0. Engine calls do nothing
     * before the first startRoute.
     */
    fun feedNaviPoint(naviPoint: GpsLocation?) {
        naviBasePoint = naviPoint
        if (naviPoint != null) {
            ShareTrackLogger.log(tag, "start naviBase match point = (${naviPoint.longitude},${naviPoint.latitude})")
            inertiaEngine?.setStartPoint(naviPoint.toRouteGuidancePoint())
            inertiaEngine?.setEnabled(false)
        } else {
            ShareTrackLogger.log(tag, "start naviBase match point = null")
        }
    }

    fun destroy() {
        ShareTrackLogger.log(tag, "destroyEngine")
        releaseEngine()
        routePoints?.clear()
        routePoints = null
        offRoute = false
        //end current order related records
        YawTimeTracker.clearFirstYawTimestamp()
        offRouteHistory?.clear()
        offRouteHistory = null
    }

    fun getEdaValue(): Int {
        return this.edaValue
    }

    private fun sendAutoBack(value: Int) {
        AutoBackController.getInstance(context)
            .onLightNavEdaChanged(value, 0)
    }

    /**
     * Matches are accepted only if they are forward-moving; accepted ones update edaValue and
     * lastMatch and notify AutoBackController, in that order.
     */
    private val engineListener: InertiaCallback = object : InertiaCallback {

        override fun onLocationUpdate(
            point: LatLng?,
            segmentIndex: Int,
            shapeOffset: Int,
            naviPt: Int,
            dpt: Int,
            col: Boolean,
            eventPoint: DMKEventPoint?
        ) {
            // With 5 route points, segmentIndex 5 or more returns here, while -1 passes on to the
            // failed-match branch.
            if (point == null || routePoints == null
                || routePoints?.isNotEmpty() == false
                || (segmentIndex >= (routePoints?.size ?: 0))
            ) {
                ShareTrackLogger.log(tag, "OnLocationMatched return at the beginning")
                return
            } else {
                // A failed match is only logged and leaves edaValue and lastMatch unchanged.
                if (segmentIndex == -1) {
                    ShareTrackLogger.log(tag, "onMatchRoute fail")
                } else {
                    ShareTrackLogger.log(tag, "onMatchRoute success. segmentIndex = $segmentIndex, offset= $shapeOffset")
                    //skip segmentIndex < last.segmentIndex or segmentIndex == last.segmentIndex && shapeOffset <= last.shapeOffset
                    val last = lastMatch
                    // With the last match at segment 3 offset 10, segment 2 or segment 3 with
                    // offset 10 or less is dropped, while segment 3 offset 11 or segment 4 offset
                    // 0 is accepted.
                    if (last != null && last.segmentIndex >= 0) {
                        if (segmentIndex < last.segmentIndex) {
                            ShareTrackLogger.log(tag, "onMatchRoute success return segmentIndex < last")
                            return
                        } else  if (segmentIndex == last.segmentIndex && shapeOffset <= last.shapeOffset) {
                            ShareTrackLogger.log(tag, "onMatchRoute success return segmentIndex == last & shapeOffSet< last")
                            return
                        }
                    }
                    // lastMatch is updated after the EDA, and AutoBackController gets 0 whenever
                    // no navi fix has been fed.
                    edaValue = computeEda(point, segmentIndex, shapeOffset)
                    lastMatch = CameraState(point, segmentIndex, shapeOffset, false)
                    sendAutoBack(edaValue)
                }
            }
        }

        override fun onStateChanged(info: SctxStateInfo?) {
            // ignore
        }

        // Any code value counts as off route; the offRoute flag is cleared only by startRoute or
        // destroy.
        override fun onStatusCode(code: Int) {
            ShareTrackLogger.log(tag, "onOffRoute !!!")
            offRoute = true
            offRouteHistory?.add(true)
            YawTimeTracker.recordFirstYawTimestamp(System.currentTimeMillis())
        }

        // Records a false entry but leaves the offRoute flag set.
        override fun onReset() {
            ShareTrackLogger.log(tag, "onNoOffRoute !!!")
            offRouteHistory?.add(false)
        }
    }

    /**
     * Coordinates go to integer micro-degrees truncated toward zero, e.g. latitude 39.9123456
     * becomes 39912345; returns 0 without a matched point, navi fix or engine.
     */
    private fun computeEda(point: LatLng?, segmentIndex: Int, shapeOffset: Int): Int {
        val naviPoint = this.naviBasePoint
        val engine = inertiaEngine
        return if (point != null && naviPoint != null && engine != null) {
            val geoPoint = GeoPoint()
            geoPoint.latitudeE6 = (point.latitude * 1E6).toInt()
            geoPoint.longitudeE6 = (point.longitude * 1E6).toInt()
            val rgPoint = RouteGuidanceGPSPoint()
            rgPoint.point = geoPoint
            rgPoint.segmentIndex = segmentIndex
            rgPoint.shapeOffSet = shapeOffset
            rgPoint.accuracy = naviPoint.accuracy
            rgPoint.heading = naviPoint.heading
            rgPoint.velocity = naviPoint.velocity
            // Integer division drops the remainder, so a time of 1700 becomes 1.
            rgPoint.timestamp = naviPoint.time / 1000
            rgPoint.source = naviPoint.source
            val eda = engine.getDistanceTo(rgPoint)
            ShareTrackLogger.log(tag, "eda from InertiaEngine = $eda")
            return eda
        } else {
            0
        }
    }

    companion object {
        /**
         * Carries no route position (segment -1, offset 0), unlike the points built in computeEda.
         */
        private fun GpsLocation.toRouteGuidancePoint(): RouteGuidanceGPSPoint {
            val result = RouteGuidanceGPSPoint()
            result.accuracy = accuracy
            result.heading = heading
            result.matchedStatus = 1
            val point = GeoPoint()
            point.latitudeE6 = (latitude * 1E6).toInt()
            point.longitudeE6 = (longitude * 1E6).toInt()
            result.point = point
            result.segmentIndex = -1
            result.shapeOffSet = 0
            result.timestamp = time / 1000
            result.velocity = velocity
            result.source = source
            return result
        }
    }
}
