/*
 * Sends the driver's order route request to the map server as a protobuf on a background thread.
 * sendOrderRoute starts a thread that calls sendRouteRequest. That method builds a
 * DriverOrderRouteReq from DriverInfoManager's driver fields, the order, the start and end points
 * and the current route fix. The request also carries a query-string payload for the route engine
 * and the recent locations from LocationManager packed as a history trajectory. The encoded bytes
 * are then posted to the URL from DefaultMapPresenter. Any failure while building or posting is
 * caught and only logged.
 */
package com.didi.map.sdk.sharetrack.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.maprouter.MapVendor;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.DriverOrderRouteReq;
import com.didi.map.sdk.proto.driver_gl.HisTraj;
import com.didi.map.sdk.proto.driver_gl.LocationSource;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didi.map.sdk.sharetrack.common.HttpClientHelper;
import com.didi.map.sdk.sharetrack.google.inner.util.LocationConverter;
import com.didi.map.sdk.sharetrack.util.DeviceUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationManager;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverRouteSender {

    /**
     * Log tag used for every message this class writes.
     */
    private static final String TAG = "PushEventTypeManager";

    public static void sendOrderRoute(final Context context,
                                      final OrderInfo orderInfo,
                                      final GpsLocation startLocation,
                                      final LatLng endPoint,
                                      final LocationFix fix) {
        // Each call starts its own thread, so concurrent calls run in no set order and the caller
        // gets no result or error back.
        new Thread(() -> sendRouteRequest(orderInfo, context, startLocation, endPoint, fix)).start();
    }

    private static void sendRouteRequest(OrderInfo orderInfo,
                                         Context context,
                                         GpsLocation startLocation,
                                         LatLng endPoint,
                                         LocationFix fix) {
        // Catching Throwable means a failure while building, such as a non-numeric route id, or
        // while posting is logged, and the request is dropped with no retry.
        try {
            ShareTrackLogger.log(TAG, "sendToSever -- evenType = " + 4 + ", orderStage = " + (orderInfo != null ? orderInfo.getOrderStage() : -1));

            DriverOrderRouteReq req = buildRouteRequest(context, orderInfo, startLocation, endPoint, fix);
            HttpClientHelper.postBytes(DefaultMapPresenter.getServerUrl(context), req.toByteArray());

        } catch (Throwable e) {
            e.printStackTrace();
            ShareTrackLogger.log(TAG, " sendToSever -- evenType = " + 4 + " \uff1a Exception = ", e.toString());
        }
    }

    private static DriverOrderRouteReq buildRouteRequest(Context context,
                                                         OrderInfo orderInfo,
                                                         GpsLocation startLocation,
                                                         LatLng endPoint,
                                                         LocationFix fix) {
        DriverOrderRouteReq.Builder routeReqBuilder = new DriverOrderRouteReq.Builder()
                .ticket(DriverInfoManager.getInstance().getTicket())
                .phoneNum(DriverInfoManager.getInstance().getPhoneNum())
                .driverId(DriverInfoManager.getInstance().getDriverId())
                .traverId(DriverInfoManager.getInstance().getTraverId())
                .travelMode(DriverInfoManager.getInstance().getTravelMode());

        // The start point carries both double and float coordinates and its time divided by 1000.
        // The separate startPointAccuracy and startPointSpeed fields are sent as 0.
        if (startLocation != null) {
            routeReqBuilder
                    .startPoint(new DoublePoint.Builder().dlat(startLocation.latitude)
                            .dlng(startLocation.longitude)
                            .lat((float) (startLocation.latitude))
                            .lng((float) (startLocation.longitude))
                            .accuracy((double) startLocation.accuracy)
                            .timestamp(startLocation.time / 1000)
                            .gpsTimestamp(startLocation.time / 1000)
                            .phoneTimestamp(startLocation.phoneTimeSec)
                            .speed((int) startLocation.speed)
                            .gpsSource(parseLocationSource(startLocation.provider))
                            .build())
                    .startPointAccuracy(0)
                    .startPointDirection((int) (startLocation.bearing + 360) % 360)
                    .startPointSpeed(0);
        }

        // The end point gets float coordinates only; a null end point leaves the field unset.
        if (endPoint != null) {
            routeReqBuilder.endPoint(new DoublePoint.Builder().lat((float) endPoint.latitude).lng((float) endPoint.longitude).build());
        }

        // The route-engine query string travels as raw bytes in routeEngineReqPack.
        byte[] routeRequest = buildDriverSyncParams().getBytes();
        String sdkMapType = MapVendor.isDidiMap() ? "didi" : "google";

        // Without an order the id is empty and the stage is 0, while the log line in
        // sendRouteRequest reports -1 for the same case. curRouteId is parsed from the fix's route
        // id string, so that string must be numeric.
        routeReqBuilder.eventType(4)
                .timestamp(System.currentTimeMillis())
                .orderId(orderInfo == null ? "" : orderInfo.getOrderId())
                .bizType(DriverInfoManager.getInstance().getBizType())
                .orderStage(orderInfo != null ? orderInfo.getOrderStage() : 0)
                .countryId(DriverInfoManager.getInstance().getCountryId())
                .productId(String.valueOf(DriverInfoManager.getInstance().getBizType()))
                .imei(DeviceUtil.getImei(context))
                .routeEngineReqPack(ByteString.of(routeRequest))
                .version("5")
                .sdkmaptype(sdkMapType)
                .curRouteId(fix != null ? Long.parseLong(fix.getRouteIdString()) : 0)
                .didiVersion(DriverInfoManager.getInstance().getDidiVersion());

        routeReqBuilder.noNeedGeo(true);
        // trajs is null when no recent locations are available.
        routeReqBuilder.trajs(buildHistoryTraj());

        return routeReqBuilder.build();
    }

    private static HisTraj buildHistoryTraj() {
        // Asks for 20 recent fixes; each one is converted to a GpsLocation before encoding.
        List<DIDILocation> locations = LocationManager.getInstance().getRecentLocations(20);
        List<GpsLocation> result = new ArrayList<>();
        if (locations != null && !locations.isEmpty()) {
            for (int i = 0, size = locations.size(); i < size; i++) {
                result.add(LocationConverter.fromDidiLocation(locations.get(i)));
            }
        }

        // With no locations there is no base point, so null is returned and the request carries no
        // history.
        if (result.isEmpty()) {
            return null;
        }

        HisTraj.Builder trajBuilder = new HisTraj.Builder();
        DiffGeoPoints.Builder geoPointsBuilder = new DiffGeoPoints.Builder();

        List<Float> hisAccuracy = new ArrayList<>();
        List<Integer> hisDirection = new ArrayList<>();
        List<Integer> hisSpeed = new ArrayList<>();
        List<Long> hisTimestamp = new ArrayList<>();
        List<LocationSource> hisLocationSource = new ArrayList<>();

        List<Integer> dlats = new ArrayList<>();
        List<Integer> dlngs = new ArrayList<>();

        // The five per-point lists get one entry per location. The delta lists get one fewer,
        // because the first location serves as the base.
        for (int i = 0, size = result.size(); i < size; i++) {
            GpsLocation location = result.get(i);
            hisAccuracy.add((float) location.accuracy);
            // The bearing is shifted by 360 and truncated before the modulo, so -90 gives 270 and
            // 370.5 gives 10.
            hisDirection.add((int) (location.bearing + 360) % 360);
            hisSpeed.add((int) location.speed);
            hisTimestamp.add(location.time / 1000);
            hisLocationSource.add(parseLocationSource(location.provider));

            if (i > 0) {
                // Delta to the previous point, scaled by 1e7
                GpsLocation lastLocation = result.get(i - 1);
                // Example: a latitude step of 0.0001 degrees gives about 1000; the int cast
                // truncates toward zero.
                Integer dlat = (int) ((location.latitude - lastLocation.latitude) * 100000 * 100);
                Integer dlng = (int) ((location.longitude - lastLocation.longitude) * 100000 * 100);
                dlats.add(dlat);
                dlngs.add(dlng);
            }
        }

        DoublePoint.Builder doublePointBuilder = new DoublePoint.Builder();
        GpsLocation firstLocation = result.get(0);
        // The base point is scaled by 1e5 and stored as both double and float, so a latitude of
        // 39.9 becomes about 3990000.
        double baseLat = firstLocation.latitude * 100000;
        double baseLng = firstLocation.longitude * 100000;
        doublePointBuilder.dlat(baseLat)
                .dlng(baseLng)
                .lat((float) baseLat)
                .lng((float) baseLng)
                .accuracy((double) firstLocation.accuracy)
                .timestamp(firstLocation.time / 1000)
                .gpsTimestamp(firstLocation.time / 1000)
                .speed((int) firstLocation.speed)
                .gpsSource(parseLocationSource(firstLocation.provider));

        geoPointsBuilder.base(doublePointBuilder.build())
                .dlats(dlats)
                .dlngs(dlngs);

        trajBuilder.hisAccuracy(hisAccuracy)
                .hisDirection(hisDirection)
                .hisSpeed(hisSpeed)
                .hisTimestamp(hisTimestamp)
                .historyTraj(geoPointsBuilder.build())
                .hisLocationSource(hisLocationSource);
        return trajBuilder.build();
    }

    private static LocationSource parseLocationSource(String source) {
        // Matching ignores case; null, empty or any provider other than gps and nlp_network maps
        // to Unknown.
        if (TextUtils.isEmpty(source)) {
            return LocationSource.Unknown;
        } else if (source.equalsIgnoreCase("gps")) {
            return LocationSource.GPS;
        } else if (source.equalsIgnoreCase("nlp_network")) {
            return LocationSource.Network;
        } else {
            return LocationSource.Unknown;
        }
    }

    private static String buildDriverSyncParams() {
        JSONObject jsonObject;
        // Stays empty if building the JSON fails, and DriverSyncMsg is then sent with no value.
        String baseMsg = "";
        try {
            jsonObject = new JSONObject();
            jsonObject.put("line_visible", 1);
            // Encodes a JSON object with line_visible set to 1; it is short enough for
            // Base64.DEFAULT to emit a single line.
            baseMsg = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
            // Drop the trailing newline added by Base64.DEFAULT
            if (baseMsg.length() > 0) {
                baseMsg = baseMsg.substring(0, baseMsg.length() - 1);
            }
        } catch (JSONException e) {
            ShareTrackLogger.log(TAG, "json error:" + e.getMessage());
        }

        // Joins the three parameters with ampersands in a fixed order, with the encoded text as
        // the value of DriverSyncMsg.
        return "is_yaw_reject=" + "false&" + "yaw_version=" + "0&" + "DriverSyncMsg=" + baseMsg;
    }

}
