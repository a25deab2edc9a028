/*
 * Builds tracking events for airport hints and sends each as a key-value map through
 * EventTracker.logTrack. Coordinates come from the last known location and stay 0 when none is
 * available. reportShow and reportFloatShow remember ids in static fields that reportClose and
 * reportFloatClose later attach, so a close reported before any show carries null ids.
 */
package com.didichuxing.map.maprouter.sdk.airport;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class AirportTracker {
    /**
     * Shared by all calls; set by reportShow (poiId also by reportFloatShow) and read by the close
     * reports.
     */
    private static String orderId;
    private static String poiId;

    /**
     * Uses only its own parameters, which shadow the static fields, so it neither reads nor
     * updates the remembered ids.
     */
    public static void reportEvent(Context context, String event, String orderId, String poiId) {
        DIDILocation loc = LocationConverter.getLastLocation(context);
        double lat = 0;
        double lng = 0;
        if (loc != null) {
            lat = loc.d();
            lng = loc.e();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("poi_id", poiId);
        map.put("broad_lat", lat);
        map.put("broad_lng", lng);

        EventTracker.logTrack(event, map, "");
    }

    public static void reportShow(String event, String orderId, String poiId, double lat, double lng) {
        AirportTracker.orderId = orderId;
        AirportTracker.poiId = poiId;

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("poi_id", poiId);
        map.put("show_lat", lat);
        map.put("show_lng", lng);

        EventTracker.logTrack(event, map, "");
    }

    /**
     * Overwrites the remembered poi id but leaves orderId as it was, so a later reportClose may
     * pair this poi with an older order.
     */
    public static void reportFloatShow(Context context, String poiId, int eda) {
        AirportTracker.poiId = poiId;
        DIDILocation loc = LocationConverter.getLastLocation(context);
        double lat = 0;
        double lng = 0;
        if (loc != null) {
            lat = loc.d();
            lng = loc.e();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("poi_id", poiId);
        map.put("show_eda", eda);
        map.put("show_lat", lat);
        map.put("show_lng", lng);

        EventTracker.logTrack("map_pup_near_float_sw", map, "");
    }

    /**
     * The ids come from the last show report, not from the caller.
     */
    public static void reportClose(Context context, String event, int closeType, int duration, int timeLeft) {
        DIDILocation loc = LocationConverter.getLastLocation(context);
        double lat = 0;
        double lng = 0;
        if (loc != null) {
            lat = loc.d();
            lng = loc.e();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("poi_id", poiId);

        map.put("close_lat", lat);
        map.put("close_lng", lng);
        map.put("close_type", closeType);
        map.put("close_duration", duration);
        map.put("close_countdown", timeLeft);

        EventTracker.logTrack(event, map, "");
    }

    /**
     * Sends no order id, only the remembered poi id together with the eda at closing.
     */
    public static void reportFloatClose(Context context, int closeEda, int closeType, int duration, int timeLeft) {
        DIDILocation loc = LocationConverter.getLastLocation(context);
        double lat = 0;
        double lng = 0;
        if (loc != null) {
            lat = loc.d();
            lng = loc.e();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("poi_id", poiId);

        map.put("close_eda", closeEda);
        map.put("close_lat", lat);
        map.put("close_lng", lng);
        map.put("close_type", closeType);
        map.put("close_duration", duration);
        map.put("close_countdown", timeLeft);

        EventTracker.logTrack("map_pup_near_close_float_ck", map, "");
    }
}
