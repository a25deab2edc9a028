/*
 * Singleton that logs the passenger's location as a tracking event, taking the order ID and trip
 * step from the route parameters set through setXData. Nothing is sent until setXData has been
 * given non-null parameters.
 */
package com.didichuxing.map.maprouter.sdk.tracking2;

import com.didi.common.map.model.LocationInfo;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.HashMap;
import java.util.Map;

public class PsgLocationTracker {

    public void setXData(RouteParams xData) {
        this.xData = xData;
    }

    private RouteParams xData;

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization creates it once.
     */
    private static class InstanceHolder {
        private static PsgLocationTracker INSTANCE = new PsgLocationTracker();
    }

    private PsgLocationTracker() {

    }

    public static PsgLocationTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cause 4 with no location: lat, lng and accuracy go out as the string "-999", and is_show is
     * false because the cause is not 0.
     */
    public void reportDefault() {
        reportLocation(null, 4);
    }

    public void reportLocation(LocationInfo psgLatLng, int cause) {
        if (xData == null) {
            RouterUtils.logDebugFormat("PsgLocationTracker", "xdata is null");
            return;
        }
        int step = xData.getPriority();
        // Only trip steps 0 and 1 are reported.
        if (step != 0 && step != 1) {
            RouterUtils.logDebugFormat("PsgLocationTracker", "not report, as step is " + step);
            return;
        }
        Map<String, Object> args = new HashMap<>();
        // order_id falls back to an empty string when the parameters carry no order info.
        args.put("order_id", xData.getOrderInfo() == null ? "" : xData.getOrderInfo().getOrderId());
        args.put("trip_step", xData.getPriority());
        args.put("timestamp", System.currentTimeMillis());
        args.put("lat", psgLatLng == null ? "-999" : psgLatLng.latitude);
        args.put("lng", psgLatLng == null ? "-999" : psgLatLng.longitude);
        args.put("accuracy", psgLatLng == null ? "-999" : psgLatLng.accuracy);
        args.put("is_show", cause == 0);
        args.put("cause", cause);

        EventTracker.logTrack("map_pas_location_for_driv_sw", args, "PsgLocationTracker");
    }
}
