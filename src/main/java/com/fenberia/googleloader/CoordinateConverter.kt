/*
 * Converts coordinates between the Google Maps LatLng, the map SDK's LatLng, the SDK's microdegree
 * GeoPoint and its Mercator-based GPS point, and computes the heading between two points. Every
 * function is stateless, and the LatLng converters return null for null input, so callers can
 * chain them without checks.
 */
package com.fenberia.googleloader

import android.util.Log
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.GeoUtils
import com.map.sdk.nav.libc.common.DMKGPSPoint
import com.map.sdk.nav.libc.common.GeoPoint
import com.map.sdk.nav.libc.common.MercatorUtil
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint

internal object CoordinateConverter {

    fun toDidiLatLng(latLng: com.google.android.gms.maps.model.LatLng?): LatLng? {
        if (latLng != null) {
            return LatLng(latLng.latitude, latLng.longitude)
        }
        return null
    }

    fun toGoogleLatLng(latLng: LatLng?): com.google.android.gms.maps.model.LatLng? {
        if (latLng != null) {
            return com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude)
        }
        return null
    }

    /**
     * Returns 0 rather than failing when either end is missing, so a null point gives the same
     * value as a real heading of 0.
     */
    fun computeHeading(startPoint: LatLng?, endPoint: LatLng?): Float {
        if (startPoint == null || endPoint == null) {
            Log.d("MapStreetViewManager", "computeHeading fail")
            return 0.0f
        }
        return GeoUtils.computeHeading(startPoint, endPoint).toFloat()
    }

    /**
     * Scales degrees to integer microdegrees, truncating toward zero: 31.2304567 becomes 31230456
     * and -0.0000015 becomes -1. Every slot is filled, so the nullable array never holds null, and
     * an empty route gives an empty array.
     */
    fun toGeoPoints(route: List<LatLng>): Array<GeoPoint?> {
        val size = route.size
        val points = arrayOfNulls<GeoPoint>(size)
        for (i in 0 until size) {
            points[i] = GeoPoint()
            points[i]?.run {
                latitudeE6 = (route[i].latitude * 1E6).toInt()
                longitudeE6 = (route[i].longitude * 1E6).toInt()
            }
        }
        return points
    }

    /**
     * latLng2Mercator takes longitude first. Heading, accuracy, velocity and source are zeroed and
     * the timestamp is the current wall-clock time, so only the position carries information.
     */
    fun toGpsPoint(latLng: LatLng): DMKGPSPoint {
        val gpsPoint = DMKGPSPoint()
        gpsPoint.mapPoint = MercatorUtil.latLng2Mercator(latLng.longitude, latLng.latitude)
        gpsPoint.heading = 0f
        gpsPoint.locationAccuracy = 0
        gpsPoint.velocity = 0f
        gpsPoint.timestamp = System.currentTimeMillis()
        gpsPoint.source = 0
        return gpsPoint
    }

    /**
     * Undoes the microdegree scaling, so latitudeE6 31230456 gives 31.230456. Returns null when
     * either the point or its inner point is missing.
     */
    fun toLatLng(gpsPoint: RouteGuidanceGPSPoint?): LatLng? {
        return if (gpsPoint != null && gpsPoint.point != null) {
            LatLng(gpsPoint.point.latitudeE6 / 1E6, gpsPoint.point.longitudeE6 / 1E6)
        } else null
    }
}
