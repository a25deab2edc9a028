/*
 * Wraps a native map-matching handle behind the MapMatcher interface. The constructor creates the
 * handle, and setRoutePoints projects the route to Mercator and hands it over. Each matchResult
 * call converts a GPS fix to the native struct, matches it and converts the output back to
 * degrees. Matching runs only while the handle exists and the last route had more than four
 * points. The match return code backs currentYawType and isOutWay, and after destroy every call
 * logs and returns early.
 */
package com.map.sdk.nav.hawaii

import com.didi.common.map.util.DLog
import com.didi.map.sdk.nav.inertia.MapMatcher
import com.fenrano.navigation.jni.swig.NaviBusinessBridge
import com.fenrano.navigation.jni.swig.RGGPSPoint_t
import com.fenrano.navigation.jni.swig.RGGeoPoint_t
import com.fenrano.navigation.jni.swig.RGGeoPoint_tArray
import com.fenrano.navigation.jni.swig.RGMapRoutePoint_t
import com.fenrano.navigation.jni.swig.SWIGTYPE_p_ng_handle
import com.map.sdk.nav.libc.common.Convertor
import com.map.sdk.nav.libc.common.DMKMatchResult
import com.map.sdk.nav.libc.common.GeoPoint
import com.map.sdk.nav.libc.common.MatcherType
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint

class HawaiiMatcherV2 : MapMatcher {
    /**
     * Set by each matchResult call when the native return code exceeds 10000000, and cleared by
     * destroy.
     */
    private var isYaw = false
    var isInitialized = false
        private set
    /**
     * True only after a route with more than four points has been accepted; matchResult returns
     * null while it is false.
     */
    private var routeIsMatch = false
    private var handle: SWIGTYPE_p_ng_handle? = null
    private var currentYawType = 0

    /**
     * isInitialized becomes true only if the native create call returns a non-null handle, and
     * every public setter and matchResult check it first.
     */
    init {
        handle = NaviBusinessBridge.RG_DG_CreateHandler()
        if (handle != null) {
            isInitialized = true
        }
    }

    override fun setRoutePoints(geoPoints: Array<com.map.sdk.nav.libc.common.GeoPoint>?) {
        if (!isInitialized) {
            DLog.d(TAG, "setRoutePoints error. Because init error.")
            return
        }
        // A null route, or one with four or fewer points, turns matching off until a longer route
        // arrives, and nothing is sent to the native side.
        if (null == geoPoints || geoPoints.size <= 4) {
            routeIsMatch = false
            return
        }
        routeIsMatch = true
        val rgGeoPoint_tArray = RGGeoPoint_tArray(geoPoints.size)
        var i = 0
        for (geoPoint in geoPoints) {
            val routeGuidanceGeoPoint =
                toMercator(geoPoint.longitudeE6 / 1E6, geoPoint.latitudeE6 / 1E6)
            rgGeoPoint_tArray.setitem(i, routeGuidanceGeoPoint)
            i++
        }
        // The array goes over as a raw pointer with an explicit count, so the count must equal the
        // number of items filled above.
        NaviBusinessBridge.RG_DG_SetRoute(handle, rgGeoPoint_tArray.cast(), geoPoints.size)
    }

    override fun setOrderInfo(s: String?, i: Int) {
        if (!isInitialized) {
            DLog.d(TAG, "setRoutePoints error. Because init error.")
            return
        }
        // Only the integer argument reaches the native side.
        NaviBusinessBridge.RG_DG_SetOrder(handle, i)
    }

    override fun matchResult(
        gpsPoint: RouteGuidanceGPSPoint?,
        dmkMatchResult: DMKMatchResult?
    ): RouteGuidanceGPSPoint? {
        var mmmGPSPoint: RouteGuidanceGPSPoint? = null
        if (!isInitialized) {
            DLog.d(TAG, "matchResult null. Because init error.")
            return null
        }
        if (!routeIsMatch) {
            DLog.d(TAG, "matchResult null. Because route length not match.")
            return null
        }
        val rgggPSPoint_t = convert2RGGPSPoint_t(gpsPoint)
        val outPoint = RGGPSPoint_t()
        // The native call fills outPoint in place and returns a code, which is kept for
        // currentYawType and compared with 10000000 for the off-route flag.
        currentYawType = NaviBusinessBridge.RG_DG_Match(handle, rgggPSPoint_t, outPoint)
        isYaw = currentYawType > 10000000
        mmmGPSPoint = toRouteGuidancePoint(outPoint)
        if (dmkMatchResult != null) {
            // The origin and final match fields both receive this same converted object, tagged
            // with this matcher's type.
            val dmkgpsPoint = Convertor.convert2DMKGPSPoint(mmmGPSPoint)
            dmkMatchResult.resOriginMatchPoint = dmkgpsPoint
            dmkMatchResult.resMatchPoint = dmkgpsPoint
            dmkMatchResult.matcherType = MatcherType.HAWAII
        }
        return mmmGPSPoint
    }

    override fun isOutWay(): Boolean {
        DLog.d(TAG, "isOutWay= $isYaw")
        return isYaw
    }

    override fun currentYawType(): Int {
        DLog.d(TAG, "currentYawType= $currentYawType")
        return currentYawType
    }

    override fun destroy() {
        DLog.d(TAG, "destroy.")
        // A native exception while releasing is logged rather than thrown, and because
        // isInitialized is cleared afterwards, later calls return early.
        try {
            if (handle != null) {
                NaviBusinessBridge.RG_DG_DestroyHandler(handle)
            }
            handle = null
        } catch (t: Exception) {
            DLog.d(TAG, "HawaiiHandle destroy error: $t")
        }
        isYaw = false
        isInitialized = false
    }

    /**
     * Returns null when the fix or its point is missing; otherwise it projects the point to
     * Mercator and copies heading, accuracy, speed and both timestamps.
     */
    private fun convert2RGGPSPoint_t(gpsPoint: RouteGuidanceGPSPoint?): RGGPSPoint_t? {
        if (gpsPoint == null || gpsPoint.point == null) {
            return null
        }
        val point = RGMapRoutePoint_t()
        // The input carries no route position, so index and offset go in as -1; the matched values
        // come back through toRouteGuidancePoint.
        point.coorIdx = -1
        point.shapeOffset = -1.0
        val routeGuidanceGeoPoint = toMercator(
            gpsPoint.point.longitudeE6 / 1E6,
            gpsPoint.point.latitudeE6 / 1E6
        )
        point.geoPoint = routeGuidanceGeoPoint
        val rtGPSPoint = RGGPSPoint_t()
        rtGPSPoint.routeMapPos = point
        rtGPSPoint.heading = gpsPoint.heading
        rtGPSPoint.locationAccuracy = gpsPoint.accuracy.toFloat()
        rtGPSPoint.velocity = gpsPoint.velocity
        // Both times are narrowed from Long to Int with toInt, which keeps only the low 32 bits.
        rtGPSPoint.timestamp = gpsPoint.timestamp.toInt()
        rtGPSPoint.phoneTimeStamp = gpsPoint.phoneTimeSec.toInt()
        rtGPSPoint.flpBearing = 0f
        rtGPSPoint.flpConfidence = 0f
        rtGPSPoint.flpStatus = 0
        rtGPSPoint.source = 0
        rtGPSPoint.gpsProvider = 0
        rtGPSPoint.vdrConf = 0
        rtGPSPoint.orgLat = -1.0
        rtGPSPoint.orgLng = -1.0
        rtGPSPoint.orgDir = -1.0f
        rtGPSPoint.orgAcc = -1.0f
        rtGPSPoint.satNum = -1
        return rtGPSPoint
    }

    companion object MercatorConverter {
        private const val TAG = "HawaiiMatcher"

        @JvmStatic
        fun convert2RouteGuidanceGPSPoint(point: RGGPSPoint_t?): RouteGuidanceGPSPoint? {
            return toRouteGuidancePoint(point)
        }

        @JvmStatic
        fun latLng2MercatorHawaii(longitude: Double, latitude: Double): RGGeoPoint_t {
            return toMercator(longitude, latitude)
        }

        @JvmStatic
        fun mercator2GeoPoint(x: Double, y: Double): com.map.sdk.nav.libc.common.GeoPoint {
            return toGeoPoint(x, y)
        }

        // Projects longitude/latitude in degrees to spherical Mercator meters.
        private fun toMercator(log: Double, lat: Double): RGGeoPoint_t {
            val factor = 111319.49077777778
            val a = Math.PI / 180
            // Worked example: latitude 0 gives tan(45°) = 1 and log 1 = 0, so y = 0, while
            // longitude 1 gives x = 111319.49.
            val d = Math.log(Math.tan((90 + lat) * (a / 2))) / a
            val x = log * factor
            val y = d * factor
            val geoPoint = RGGeoPoint_t()
            geoPoint.lng = x
            geoPoint.lat = y
            return geoPoint
        }

        // Inverse of toMercator; returns a point in 1E6 degrees (latitude, longitude).
        private fun toGeoPoint(x: Double, y: Double): com.map.sdk.nav.libc.common.GeoPoint {
            val factor = 111319.49077777778
            val a = Math.PI / 180
            val b = y / factor
            // This reverses the latitude step: y = 0 gives atan(1) = π/4, and dividing by π/360
            // gives 90, minus 90 is 0.
            val d = Math.atan(Math.exp(b * a)) / (a / 2) - 90
            val lon = x / factor
            // Degrees are scaled to E6 and truncated toward zero by toInt.
            return com.map.sdk.nav.libc.common.GeoPoint((d * 1E6).toInt(), (lon * 1E6).toInt())
        }

        private fun toRouteGuidancePoint(r: RGGPSPoint_t?): RouteGuidanceGPSPoint? {
            if (r == null) return null
            // A missing nested struct at any level makes the whole result null.
            val point: RGMapRoutePoint_t = r.routeMapPos ?: return null
            val geoPoint: RGGeoPoint_t = point.geoPoint ?: return null
            val rgGPSPoint = RouteGuidanceGPSPoint()
            rgGPSPoint.point = toGeoPoint(geoPoint.lng, geoPoint.lat)
            rgGPSPoint.accuracy = r.locationAccuracy.toInt()
            rgGPSPoint.heading = r.heading
            rgGPSPoint.segmentIndex = point.coorIdx
            // Offset and accuracy are truncated to whole numbers.
            rgGPSPoint.shapeOffSet = point.shapeOffset.toInt()
            rgGPSPoint.timestamp = r.timestamp.toLong()
            rgGPSPoint.velocity = r.velocity
            rgGPSPoint.source = r.source
            rgGPSPoint.phoneTimeSec = r.phoneTimeStamp.toLong()
            // originMatchPoint is set last, from copy() of the point with every other field
            // already filled in.
            rgGPSPoint.originMatchPoint = rgGPSPoint.copy()
            return rgGPSPoint
        }
    }
}
