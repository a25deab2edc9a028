/*
 * Converts between the SDK location type, Android Location, MapLocation, LatLng and GeoPoint, and
 * validates coordinates. Each conversion maps null input to null and copies fields one by one. The
 * validity checks all go through isValidCoordinate, which isSignificantMove also uses before it
 * compares distances.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.location.Location;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.MapLocation;
import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * 位置信息转换工具类
 */
public class LocationConverter {

    /**
     * 将 DIDILocation 转化成 MapLocation
     */
    public static MapLocation toModelLocation(DIDILocation location) {
        if (null == location) {
            return null;
        }

        MapLocation modelLocation = new MapLocation();
        modelLocation.provider = location.getProvider();
        modelLocation.time = location.getTime();
        // Accuracy is truncated to int, so 7.9 becomes 7. time keeps getTime(), while
        // timestampSeconds is getLocalTime() divided by 1000 with truncation, so 1234567 gives
        // 1234.
        modelLocation.accuracy = (int) location.getAccuracy();
        modelLocation.bearing = location.getBearing();
        modelLocation.altitude = location.getAltitude();
        modelLocation.latitude = location.getLatitude();
        modelLocation.longitude = location.getLongitude();
        modelLocation.speed = location.getSpeed();
        modelLocation.timestampSeconds = location.getLocalTime() / 1000L;
        return modelLocation;
    }

    /**
     * 将 DIDILocation 转化成 MapLocation
     */
    public static MapLocation toModelLocationCopy(DIDILocation location) {
        if (null == location) {
            return null;
        }

        MapLocation modelLocation = new MapLocation();
        // Fills the same fields from the same getters as toModelLocation.
        modelLocation.provider = location.getProvider();
        modelLocation.time = location.getTime();
        modelLocation.accuracy = (int) location.getAccuracy();
        modelLocation.bearing = location.getBearing();
        modelLocation.altitude = location.getAltitude();
        modelLocation.latitude = location.getLatitude();
        modelLocation.longitude = location.getLongitude();
        modelLocation.speed = location.getSpeed();
        modelLocation.timestampSeconds = location.getLocalTime() / 1000;
        return modelLocation;
    }

    /**
     * Only latitude and longitude are set. Every other field, the direction included, keeps its default.
     */
    public static GeoPoint fromLatLng(LatLng latLng) {
        if (null == latLng) {
            return null;
        }
        GeoPoint modelLocation = new GeoPoint();
        modelLocation.latitude = latLng.latitude;
        modelLocation.longitude = latLng.longitude;
        return modelLocation;
    }

    public static MapLocation fromAndroidLocation(Location location) {
        MapLocation modelLocation = null;

        if (location != null) {
            modelLocation = new MapLocation();
            // For an Android Location, both time and timestampSeconds come from getTime(); the
            // second is divided by 1000.
            modelLocation.provider = location.getProvider();
            modelLocation.time = location.getTime();
            modelLocation.accuracy = (int) location.getAccuracy();
            modelLocation.bearing = location.getBearing();
            modelLocation.altitude = location.getAltitude();
            modelLocation.latitude = location.getLatitude();
            modelLocation.longitude = location.getLongitude();
            modelLocation.speed = location.getSpeed();
            modelLocation.timestampSeconds = location.getTime() / 1000L;
        }

        return modelLocation;
    }

    public static boolean isValidCoordinate(double lat, double lng) {
        // A point counts as no fix only when both axes are within 1e-6 of zero; a point with one
        // zero axis, such as (0, 10), passes. The bounds are inclusive: latitude 90 and longitude
        // -180 are valid, and latitude 90.0001 is not.
        if (DoubleUtil.isNearlyEqual(lat, 0) && DoubleUtil.isNearlyEqual(lng, 0)) {
            return false;
        }
        if (lng > 180 || lat > 90 || lng < -180 || lat < -90) {
            return false;
        }
        return true;
    }

    public static boolean isValidLatLng(LatLng latLng) {
        if (latLng == null) return false;
        return isValidCoordinate(latLng.latitude, latLng.longitude);
    }

    public static boolean isValidLocation(MapLocation location) {
        if (location == null) return false;
        return isValidCoordinate(location.latitude, location.longitude);
    }

    public static boolean isValidDidiLocation(DIDILocation location) {
        if (location == null) return false;
        return isValidCoordinate(location.getLatitude(), location.getLongitude());
    }

    /**
     * 判断新定位相对上一次定位是否有效移动
     */
    public static boolean isSignificantMove(DIDILocation lastLocation, DIDILocation location) {
        // The configured group picks the rule. Group 1 accepts any valid new fix regardless of
        // distance, group 2 needs distanceTo above the configured threshold, and every other group
        // uses a fixed 2.0. Outside group 1, if either fix is invalid the answer is just whether
        // the new fix is valid, so the first valid fix after an invalid one counts as a move.
        if (DriverNavApolloConfig.INSTANCE.getNavbaseDriverGroup() == 1) {
            return isValidDidiLocation(location);
        } else if (DriverNavApolloConfig.INSTANCE.getNavbaseDriverGroup() == 2) {
            if (!isValidDidiLocation(lastLocation) || !isValidDidiLocation(location)) return isValidDidiLocation(location);
            return lastLocation.distanceTo(location) > DriverNavApolloConfig.INSTANCE.getThreshold();
        } else {
            if (!isValidDidiLocation(lastLocation) || !isValidDidiLocation(location)) return isValidDidiLocation(location);
            return lastLocation.distanceTo(location) > 2.0f;
        }
    }

    public static Location toAndroidLocation(DIDILocation location) {
        if (location == null) {
            return null;
        }
        // Only position, speed, accuracy, time and bearing are copied; altitude is not carried
        // over, and the provider is not taken from the source.
        Location androidLocation = new Location("");
        androidLocation.setLatitude(location.getLatitude());
        androidLocation.setLongitude(location.getLongitude());
        androidLocation.setSpeed(location.getSpeed());
        androidLocation.setAccuracy(location.getAccuracy());
        androidLocation.setTime(location.getTime());
        androidLocation.setBearing(location.getBearing());
        return androidLocation;
    }

}
