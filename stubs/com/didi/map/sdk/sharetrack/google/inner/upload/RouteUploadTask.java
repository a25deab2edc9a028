package com.didi.map.sdk.sharetrack.google.inner.upload;

import android.content.Context;
import android.location.Location;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.a.UploadFinishListener;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the share-track SDK's route upload (outside code that no registry serves): builds
 * the upload of the driver's route, times and distances, position and recent fixes for an order;
 * no share-track server is configured in this build, so execute() sends nothing and the listener
 * hears of no pickup hint.
 */
public class RouteUploadTask {
    private final UploadFinishListener listener;

    public RouteUploadTask(Context context, UploadFinishListener listener) {
        this.listener = listener;
    }

    /** The request for the order; null when there is no order id. */
    public static byte[] buildRequestData(List<RouteSegmentInfo> segments, List<TimeAndDistanceInfo> etas,
                                          List<RoutePoint> routePoints, int startIndex, Location driverLocation,
                                          String orderId, int orderStage, RoutePoint waypoint,
                                          List<? extends GpsLocation> recentLocations, String etaParams,
                                          String source, String version, int yawState) {
        if (orderId == null) {
            return null;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("order_id", orderId).put("order_stage", orderStage).put("start_index", startIndex)
                    .put("eta_params", etaParams).put("source", source).put("version", version)
                    .put("yaw_state", yawState);
            JSONArray route = new JSONArray();
            if (segments != null) {
                for (RouteSegmentInfo segment : segments) {
                    if (segment != null && segment.getPoints() != null) {
                        for (LatLng point : segment.getPoints()) {
                            route.put(new JSONArray().put(point.latitude).put(point.longitude));
                        }
                    }
                }
            }
            request.put("route", route);
            if (etas != null && !etas.isEmpty() && etas.get(0) != null) {
                request.put("eta", etas.get(0).getEta()).put("eda", etas.get(0).getEda());
            }
            if (driverLocation != null) {
                request.put("driver", new JSONArray().put(driverLocation.getLatitude()).put(driverLocation.getLongitude()));
            }
            JSONArray fixes = new JSONArray();
            if (recentLocations != null) {
                for (GpsLocation fix : recentLocations) {
                    fixes.put(new JSONArray().put(fix.latitude).put(fix.longitude).put(fix.time));
                }
            }
            request.put("recent_locations", fixes);
            return request.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    /** No share-track server here: nothing is sent. */
    public void execute(byte[] data) {
    }
}
