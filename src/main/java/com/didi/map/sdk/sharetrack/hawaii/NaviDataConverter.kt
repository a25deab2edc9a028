/*
 * Converts share-track route points and navigation locations into the navigation engine's types,
 * and holds small helpers for drawable lookup, language codes, lower-casing keys and distance
 * scaling. The methods keep no state and don't call each other, so they may be used in any order.
 */
package com.didi.map.sdk.sharetrack.hawaii

import android.content.Context
import android.text.TextUtils
import com.didi.map.sdk.maprouter.manager.DriverInfoManager
import com.didi.map.sdk.sharetrack.entity.RoutePoint
import com.fenrano.navigation.base.location.INaviLocation
import com.fenrano.navigation.base.location.INaviPoi
import com.fenrano.navigation.base.location.IOrderPassPoint
import com.fenrano.navigation.simple.SimpleLatlng
import com.fenrano.navigation.simple.SimpleOrderPassPoint
import com.fenrano.navigation.simple.SimplePoi
import com.map.sdk.nav.libc.common.GeoPoint
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint
import java.util.Locale

object NaviDataConverter {
    /** The converter, as its callers name it. */
    val instance: NaviDataConverter get() = this

    /**
     * Keeps only each point's latitude and longitude, leaving the other poi fields null; a null
     * list gives an empty list, not null.
     */
    fun toNaviPois(points: List<RoutePoint>?): List<INaviPoi> {
        val naviPois = mutableListOf<INaviPoi>()
        val routeList = points

        routeList?.forEachIndexed { index, point ->
            val poi = SimplePoi(
                SimpleLatlng(point.position.latitude, point.position.longitude), null, null, null
            )
            naviPois.add(poi)
        }
        return naviPois
    }

    /**
     * Wraps each point's bare poi in a pass point whose three extra fields are 0; a null list
     * gives an empty list.
     */
    fun toOrderPassPoints(points: List<RoutePoint>?): List<IOrderPassPoint> {
        val naviPois = mutableListOf<IOrderPassPoint>()
        val routeList = points

        routeList?.forEachIndexed { index, point ->
            val passPoint = SimpleOrderPassPoint(
                SimplePoi(
                    SimpleLatlng(point.position.latitude, point.position.longitude), null, null, null
                ), 0, 0, 0
            )
            naviPois.add(passPoint)
        }
        return naviPois
    }

    fun toGpsPoint(location: INaviLocation?, segmentIndex: Int): RouteGuidanceGPSPoint? {
        if (location == null) {
            return null
        }
        val point = RouteGuidanceGPSPoint()
        point.accuracy = location.accuracy.toInt()
        point.heading = location.angle
        point.segmentIndex = segmentIndex
        point.timestamp = location.gpsTime
        point.velocity = location.speed
        point.matchedStatus = 0
        // Coordinates become integer micro-degrees, truncated toward zero: latitude 22.5432109
        // becomes 22543210.
        point.point = GeoPoint((location.latLng.lat * 1000000).toInt(), (location.latLng.lng * 1000000).toInt())
        return point
    }
    /**
     * Resources.getIdentifier returns 0 when the app package has no drawable with that name.
     */
    fun getDrawableId(context: Context, sourceName: String): Int {
        return context.resources.getIdentifier(
            sourceName,
            "drawable",
            context.packageName
        )
    }

    /**
     * Matches by substring and tests "pt" first, so a value containing both gives 3; an empty or
     * unmatched language also falls back to 3.
     */
    fun getLanguageId(): Int{
        val language = DriverInfoManager.getInstance().language
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("pt")) {
                return 3
            }
            if (language.contains("es")) {
                return 4;
            }
        }
        return 3
    }
    /**
     * If two keys differ only in case, whichever the loop reaches last wins, and the returned hash
     * map does not keep the input's key order.
     */
    fun toLowerCaseKeys(map: Map<String, Any?>): Map<String, Any?> {
        val lowerCaseMap = hashMapOf<String, Any?>()
        map.keys.forEach { key ->
            val lowerCaseValue = key.lowercase(Locale.getDefault())
            lowerCaseMap[lowerCaseValue] = map[key]
        }
        return lowerCaseMap
    }
    /**
     * Values below 1 give 0; the rest are cut to 90% and truncated, so 25 becomes 22.
     */
    fun scaleDistance(distance:Int): Int{
        if(distance < 1) return 0
        return (distance*0.9).toInt()
    }
}
