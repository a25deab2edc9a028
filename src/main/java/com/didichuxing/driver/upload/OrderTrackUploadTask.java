/*
 * Sends an order's pending track points to the dispatch server over the push channel when
 * ACTION_UPLOAD_ORDER_TRACK fires. execute reads a ChargeParam from the bundle and loads up to a
 * session-derived number of unuploaded points from TrackStore. When none are stored, it falls back
 * to a single point built from the last known location. The points become protobuf LocationInfo
 * items inside a DriverOrderMoneyGetReqV2, which is wrapped in a BinaryMsg for PushClient. When
 * sendBinary returns a nonzero value, the loaded points are deleted from the store, and if more
 * than ten remain while the session retry count is exactly 1, a delayed broadcast runs this task
 * again.
 */
package com.didichuxing.driver.upload;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.charge.ChargeParam;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.PushClient;
import com.didichuxing.driver.sdk.push.protobuf.DispatchMessageType;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderMoneyGetReqV2;
import com.didichuxing.driver.sdk.push.protobuf.GulfstreamOrderType;
import com.didichuxing.driver.sdk.push.protobuf.LocationInfo;
import com.didichuxing.driver.sdk.push.protobuf.LocationType;
import com.didichuxing.driver.sdk.push.protobuf.MsgType;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.track.TrackPoint;
import com.didichuxing.driver.track.TrackStore;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.upload.OrderTrackLogger;
import com.didiglobal.driver.upload.UploadBroadcaster;
import com.didiglobal.driver.upload.UploadTask;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

@AutoRegister(action = "ACTION_UPLOAD_ORDER_TRACK")
public class OrderTrackUploadTask extends UploadTask {

    /**
     * Returns early with only a log line when the bundle, the ChargeParam or its id is missing;
     * nothing is sent in those cases.
     */
    @Override
    protected void execute(Context context, Bundle param) {
        if (param == null) {
            return;
        }

        // The cast throws ClassCastException if param_upload holds some other Serializable type.
        ChargeParam chargeParam = (ChargeParam) param.getSerializable("param_upload");
        if (chargeParam == null) {
            OrderTrackLogger.log(">>>> chargeParam is not init");
            return;
        }
        String id = chargeParam.id;
        if (TextUtil.isBlank(id)) {
            OrderTrackLogger.log(">>>> id can not null");
            return;
        }
        // Collects the LocationInfo items to send; it is replaced by the converted stored points
        // when any exist.
        List<LocationInfo> uploadLocSize = new ArrayList<>();
        OrderTrackLogger.log("chargeParam id = " + chargeParam.id + " isCarpool = " + chargeParam.isCarPool);
        // The session error count is used as the query limit, so a value of 0 or less makes
        // queryTracks return every matching point.
        int uploadLocSc = SessionStatsWrapper.getInstance().getErrorCount();
        ArrayList<TrackPoint> tracks = TrackStore.getInstance(DriverApplication.getInstance())
                .queryTracks(id, uploadLocSc);
        int sizeTrack = tracks.size();
        OrderTrackLogger.log(">>>> unupload tracks size =" + sizeTrack);
        // With nothing stored, one point is sent so the server still gets a position; that point
        // is never written to TrackStore, and because tracks stays empty nothing is deleted
        // afterwards.
        if (tracks.isEmpty()) {
            final DIDILocation location = LocationProvider.getInstance().getLastLocation();
            // A null location or a coordinate pair rejected by CoordinateUtils ends the run
            // without sending.
            if (location == null || !CoordinateUtils.isValidCoordinate(location.d(), location.e())) {
                OrderTrackLogger.log(">>>> LocationService getLastKnownLocation not invalid");
                return;
            }
            // A location time of 0 or less is replaced by the current NTP time inside setGpsTime.
            TrackPoint trackPoint = new TrackPoint.TrackPointBuilder()
                    .setTrackId(id)
                    .setLocType(location.f())
                    .setAccuracy(location.a())
                    .setDirection(location.c())
                    .setLat(location.d())
                    .setLng(location.e())
                    .setSpeed(location.g())
                    .setGpsTime(location.h())
                    .build();
            uploadLocSize.add(toLocationInfo(trackPoint));
        } else {
            uploadLocSize = toLocationInfos(tracks);
        }
        int uploadLocSize1 = 0;
        // queryTracks always returns a list, so a null here could only come from toLocationInfos
        // receiving null.
        if (uploadLocSize != null)
            uploadLocSize1 = uploadLocSize.size();
        OrderTrackLogger.log(">>>> uploadLocSize size =" + uploadLocSize1);
        if ((uploadLocSize != null) && (!uploadLocSize.isEmpty())) {
            // A single point, including the last-location fallback, is reported to analytics as a
            // short track.
            if (uploadLocSize1 <= 1) {
                AnalyticsEvents.trackOrderTrackLess(id);
            }
            for (int i = 0; i < uploadLocSize.size(); i++) {
                LocationInfo item = uploadLocSize.get(i);
                if (item != null) {
                    OrderTrackLogger.log("upload point:" + item.x + "," + item.y);
                }
            }
            // Only a non-null result whose intValue is nonzero triggers deletion and the retry
            // check; intValue keeps the low 32 bits, so a value of 2^32 is treated like 0.
            BigInteger result = uploadTrackPoints(uploadLocSize, chargeParam);
            OrderTrackLogger.log("upload result: " + (result == null ? " null " : result.toString()));
            if (result != null && result.intValue() != 0) {
                // sizeTrack was read before sending, so only the points loaded for this run are
                // passed for deletion.
                deleteUploadedTracks(context, sizeTrack, tracks, chargeParam);
                scheduleRetry(context, chargeParam);
            }
        }
    }

    /**
     * Maps a point to the protobuf form: x takes the longitude and y the latitude, and the
     * coordinate type comes from LocationProvider. gpsTime milliseconds become whole seconds cast
     * to int, e.g. 123456 ms becomes 123.
     */
    private LocationInfo toLocationInfo(TrackPoint src) {
        if (src == null) {
            return null;
        }
        return new LocationInfo.Builder()
                .x(src.lng)
                .y(src.lat)
                .type(LocationProvider.getInstance().getCoordinateType())
                .accuracy(src.accuracy)
                .direction(src.direction)
                .speed(src.speed)
                .acceleratedSpeedX(src.accelX)
                .acceleratedSpeedY(src.accelY)
                .acceleratedSpeedZ(src.accelZ)
                .includedAngleYaw(src.includedAngleYaw)
                .includedAngleRoll(src.includedAngleRoll)
                .includedAnglePitch(src.includedAnglePitch)
                .timestamp((int) (src.gpsTime / 1000))
                .locType(toLocationType(src.locType))
                .build();
    }


    /**
     * Only the exact, case-sensitive strings gps and didi_wifi get specific types; null or any
     * other value maps to LOC_OTHER.
     */
    private static LocationType toLocationType(String src) {
        if ("gps".equals(src)) {
            return LocationType.LOC_GPS;
        } else if ("didi_wifi".equals(src)) {
            return LocationType.LOC_NET;
        } else {
            return LocationType.LOC_OTHER;
        }
    }


    /**
     * Converts the points in order and skips nulls, so the output can be shorter than the input; a
     * null input gives null.
     */
    private List<LocationInfo> toLocationInfos(ArrayList<TrackPoint> tracks) {
        if (tracks == null) {

            return null;
        }
        List<LocationInfo> infos = new ArrayList<>();
        for (TrackPoint track : tracks) {
            LocationInfo info = toLocationInfo(track);
            if (info != null) {

                infos.add(info);
            }
        }
        return infos;
    }


    /**
     * Carpool orders take their extra data from getTravelPlusData and others from getPlusData; a
     * missing ChargeParam or blank id returns null without sending.
     */
    private BigInteger uploadTrackPoints(List<LocationInfo> points, ChargeParam chargeParam) {
        if (chargeParam == null || TextUtil.isBlank(chargeParam.id)) {

            return null;
        }

        final String plutusData = chargeParam.isCarPool ? OrderManager.getInstance()
                .getTravelPlusData(chargeParam.id) : OrderManager.getInstance().getPlusData(chargeParam.id);
        return doUpload(chargeParam, points, plutusData);
    }

    private BigInteger doUpload(ChargeParam chargeParam, List<LocationInfo> locationInfoList, String plutusData) {
        if (chargeParam == null) {
            return null;
        }

        String phone = chargeParam.phone;
        String token = chargeParam.token;
        String id = chargeParam.id;
        boolean isCarPool = chargeParam.isCarPool;
        // A blank id, phone or token, or an empty point list, returns null, so execute skips both
        // cleanup and retry.
        if (TextUtil.isBlank(id) || TextUtil.isBlank(phone) || TextUtil.isBlank(token)
                || locationInfoList == null || locationInfoList.isEmpty()) {
            return null;
        }

        BinaryMsg msg = buildUploadMessage(id, phone, token, locationInfoList, isCarPool, plutusData);
        // Sent with the dispatch no-response message type, and the BigInteger from sendBinary is
        // handed back to execute unchanged.
        return PushClient.getInstance().sendBinary(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), msg);
    }

    /**
     * A null plutusData becomes an empty string; the request is serialised to bytes and carried as
     * the payload of a BinaryMsg typed as DriverOrderMoneyGetReqV2.
     */
    private BinaryMsg buildUploadMessage(String orderId, String phone, String token,
                                         List<LocationInfo> locationInfoList, boolean isCarPool, String plutusData) {

        DriverOrderMoneyGetReqV2 reqV2 = new DriverOrderMoneyGetReqV2.Builder()
                .id(orderId)
                .phone(phone)
                .token(token)
                .info(locationInfoList)
                .order_type(isCarPool ? GulfstreamOrderType.CARPOOL : GulfstreamOrderType.NONCARPOOL)
                .plutus_data(plutusData == null ? "" : plutusData)
                .build();
        return new BinaryMsg.Builder()
                .type(DispatchMessageType.kDispatchMessageTypeDriverOrderMoneyGetReqV2.getValue())
                .payload(ByteString.of(reqV2.toByteArray()))
                .build();
    }


    /**
     * Deletes each loaded point by order id and gpsTime, so stored points sharing a timestamp with
     * a sent one are removed too; after each non-null point it also runs deleteUnuploaded, which
     * removes rows with a NULL upload_id.
     */
    private void deleteUploadedTracks(Context context, int sizeTrack, ArrayList<TrackPoint> tracks,
                                      ChargeParam chargeParam) {
        if (tracks != null && chargeParam != null) {

            // tracks is not modified between the query and this loop, so indexes below sizeTrack
            // stay in range.
            for (int i = 0; i < sizeTrack; i++) {
                TrackPoint track = tracks.get(i);
                if (track != null) {
                    TrackStore.getInstance(context).deleteByTrackIdAndGpsTime(chargeParam.id, track.gpsTime);
                    TrackStore.getInstance(context).deleteUnuploaded();
                }
            }
        }
    }


    /**
     * Counts the rows still pending for the order after the deletes. With more than 10 left and a
     * session retry count of exactly 1, it re-broadcasts the same action, passing 0 and the
     * session last-update value to sendDelayedBroadcast. Example: 11 remaining with retry count 1
     * schedules one more run, while 10 remaining or retry count 2 does not.
     */
    private void scheduleRetry(Context context, ChargeParam chargeParam) {
        if (chargeParam == null) {
            return;
        }

        int listPointsNum = TrackStore.getInstance(context).countTracks(chargeParam.id);
        DriverLogger.getInstance().logDebug("OrderTrackUploadTask", "listPointsNum = " + listPointsNum);
        if (listPointsNum > 10) {
            DriverLogger.getInstance().logToFile("trackPoint too many, rest count=" + listPointsNum);
            int retryCount = SessionStatsWrapper.getInstance().getRetryCount();
            if (retryCount == 1) {
                Bundle nextBundle = new Bundle();
                nextBundle.putBoolean("retry", true);
                // Reusing the param_upload key lets the next execute find the same ChargeParam.
                nextBundle.putSerializable("param_upload", chargeParam);
                UploadBroadcaster.sendDelayedBroadcast(context, "ACTION_UPLOAD_ORDER_TRACK",
                        nextBundle, 0,
                        SessionStatsWrapper.getInstance().getLastUpdate());
            }
        }
    }
}
