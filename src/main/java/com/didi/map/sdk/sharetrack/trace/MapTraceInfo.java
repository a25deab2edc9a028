/*
 * Read-only contract for a shared trace: the car marker position, the originally matched point
 * with its raw GPS fix, their EDA values, a road-bind value and the order.
 */
package com.didi.map.sdk.sharetrack.trace;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

/**
 * Trace Info Interface
 */
public interface MapTraceInfo {
    /**
     * car marker position
     */
    LatLng getCarMarkerLatLng();

    LatLng getOriginMatchPointLatLng();

    GpsLocation getOriginGpsLocation();

    int getCarMarkerEDA();

    int getOriginMatchPointEDA();

    int getRoadBind();

    OrderInfo getOrderInfo();
}
