/*
 * Implements AppInfoService2 by answering each query from OrderManager, session, location, switch
 * and broad-order state. The string ids come from the current order's order id or travel id, and
 * the int answers come from its status fields, with fixed fallbacks when there is no order.
 * getMoneyRequest builds a protobuf fare request from the serving order, the session, the last
 * location and the motion sensors, and returns null whenever a required piece is missing. Listener
 * registration goes through ServingBroadcastHub.
 */
package com.didiglobal.driver.gsui;

import android.content.Intent;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.ordercontrol.listener.ServingBroadcastHub;
import com.didichuxing.driver.sdk.app.AppInfoService2;
import com.didichuxing.driver.sdk.app.ForegroundCallback;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderMoneyGetReqV2;
import com.didichuxing.driver.sdk.push.protobuf.GulfstreamOrderType;
import com.didichuxing.driver.sdk.push.protobuf.LocationInfo;
import com.didichuxing.driver.sdk.push.protobuf.LocationType;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.driver.core.support.util.MotionSensorReader;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import java.util.Collections;

@AutoRegister
public class OrderInfoProvider implements AppInfoService2 {

    @Override
    public String getAppKey() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Returns an empty string when there is no current order, and getAppVersion does the same
        // with the travel id.
        return order == null ? "" : order.mOrderId;
    }

    @Override
    public String getAppVersion() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        return order == null ? "" : order.mTravelId;
    }

    @Override
    public String getDeviceId() {
        NOrderInfo info = OrderManager.getInstance().getCurrentOrder();
        if (info != null) {
            // Carpool orders are identified by travel id and others by order id; getMoneyRequest
            // uses the same rule.
            return info.isCarPool() ? info.mTravelId : info.mOrderId;
        }
        return "";
    }

    @Override
    public int getVersionCode() {
        final NOrderInfo info = OrderManager.getInstance().getCurrentOrder();
        return (info != null) ? info.business_id : 0;
    }

    @Override
    public DriverOrderMoneyGetReqV2 getMoneyRequest() {
        // This uses the serving order, unlike the getters above, which use the current order.
        NOrderInfo order = OrderManager.getInstance().getServingOrder();
        if (order == null) {
            return null;
        }

        final String driverId = SessionInfo.getInstance().getUserId();
        final String phoneNumber = SessionInfo.getInstance().getPhoneNumber();
        if (StringUtils.isEmpty(driverId) || StringUtils.isEmpty(phoneNumber)) {
            return null;
        }

        DIDILocation currLocation = LocationProvider.getInstance().getLastLocation();
        // Returns null when there is no last location or when its coordinate pair fails
        // CoordinateUtils.isValidCoordinate.
        if (currLocation == null || !CoordinateUtils.isValidCoordinate(currLocation.d(), currLocation.e())) {
            return null;
        }

        final boolean isCarpool = order.isCarPool();
        String orderOrTravelId = isCarpool ? order.mTravelId : order.mOrderId;
        if (StringUtils.isEmpty(orderOrTravelId)) {
            return null;
        }

        final OrderManager orderManager = OrderManager.getInstance();
        // Plus data is looked up by travel id for carpool orders and by order id otherwise. A null
        // result is sent as an empty string.
        final String plutusData = isCarpool ? orderManager.getTravelPlusData(orderOrTravelId) : orderManager.getPlusData(orderOrTravelId);
        final LocationInfo locationInfo;
        String locProvider = currLocation.f();

        LocationType locationType;
        // Provider "gps" maps to LOC_GPS and "didi_wifi" to LOC_NET; anything else, null included,
        // maps to LOC_OTHER.
        if ("gps".equals(locProvider)) {
            locationType = LocationType.LOC_GPS;
        } else if ("didi_wifi".equals(locProvider)) {
            locationType = LocationType.LOC_NET;
        } else {
            locationType = LocationType.LOC_OTHER;
        }
        MotionSensorReader sensorReader = MotionSensorReader.getInstance();
        // A non-positive location time falls back to NTP time. The timestamp field takes whole
        // seconds cast to int, so 5999 ms becomes 5.
        long locationTime = (currLocation.h() <= 0) ? TimeUtils.getNtpTimeMillis() : currLocation.h();
        locationInfo = new LocationInfo.Builder()
                .x(currLocation.e())
                .y(currLocation.d())
                .type(LocationProvider.getInstance().getCoordinateType())
                .accuracy((double) currLocation.a())
                .direction((double) currLocation.c())
                .speed((double) currLocation.g())
                .acceleratedSpeedX(sensorReader.getAccelX())
                .acceleratedSpeedY(sensorReader.getAccelY())
                .acceleratedSpeedZ(sensorReader.getAccelZ())
                .includedAngleYaw(sensorReader.getAzimuth())
                .includedAngleRoll(sensorReader.getRoll())
                .includedAnglePitch(sensorReader.getPitch())
                .timestamp((int) (locationTime / 1000))
                .locType(locationType)
                .build();

        // The request carries exactly one location entry, and order_type follows the carpool flag.
        return new DriverOrderMoneyGetReqV2.Builder()
                .id(orderOrTravelId)
                .phone(driverId)
                .token(phoneNumber)
                .info(Collections.singletonList(locationInfo))
                .order_type(order.isCarPool() ? GulfstreamOrderType.CARPOOL : GulfstreamOrderType.NONCARPOOL)
                .plutus_data(plutusData == null ? "" : plutusData)
                .build();
    }

    @Override
    public int getPlatform() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        return order == null ? 1025 : order.getDisplayStatus();
    }

    @Override
    public int getNetworkType() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order this and getStatus return -1; with one they return the raw
        // status and carpool fields.
        return order != null ? order.mStatus : -1;
    }

    @Override
    public int getStatus() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        return order != null ? order.mIsCarPool : -1;
    }

    @Override
    public String getCityCode() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // Only display statuses 1, 2 and 4 have names. Any other status, or no order at all,
            // returns "serving page but null".
            int displayStatus = order.getDisplayStatus();
            if (displayStatus == 1) {
                return "pick";
            } else if (displayStatus == 2) {
                return "arrival";
            } else if (displayStatus == 4) {
                return "proc";
            }
        }

        return "serving page but null";
    }

    @Override
    public String getCityName() {
        // When the switch is off the answer is always "OffRunning". When it is on, order statuses
        // 1, 2, 4 and 5 are named, and any other status or no order gives "Listening".
        boolean swc = SwitchController.getInstance().isEnabled();
        if (swc) {
            NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                switch (order.mStatus) {
                    case 1:
                        return "GetP";
                    case 2:
                        return "WaitGo";
                    case 4:
                        return "Going";
                    case 5:
                        return "End";
                }
            }
            return "Listening";
        } else {
            return "OffRunning";
        }
    }

    @Override
    public String getToken() {
        NOrderInfo order;
        try {
            // An exception from the lookup returns an empty string. Otherwise the four fields are
            // joined in this order with no separator.
            order = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return order.mSid + order.strive_car_level + order.mIsCarPool + order.mStatus;
    }

    @Override
    public boolean isFeatureEnabled(String featureName) {
        // The feature name is used as an order id, and the answer is true when OrderServingClient
        // can find an order for it.
        return OrderServingClient.getOrderById(featureName) != null;
    }

    @Override
    public void handleIntent(Intent intent, boolean isNew, ForegroundCallback callback) {
        OrderServingClient.queryOrderDetailWithRetry(intent, isNew, callback);
    }

    @Override
    public boolean isForeground() {
        // True whenever OrderManager has a serving order.
        return OrderManager.getInstance().getServingOrder() != null;
    }

    @Override
    public boolean isLoggedIn() {
        // Answered from whether the broad-order manager has an order in its window.
        return BroadOrderManager.getInstance().hasOrderInWindow();
    }

    @Override
    public boolean isDebugMode() {
        OrderGrabModel orderGrabModel = BroadOrderManager.getInstance().getCurrentOrderModel();
        // True only when a current grab model exists and holds an order.
        return orderGrabModel != null && orderGrabModel.getOrder() != null;
    }

    @Override
    public void addListener(AppEventListener listener) {
        ServingBroadcastHub.register(listener);
    }

    @Override
    public void removeListener(AppEventListener listener) {
        ServingBroadcastHub.unregister(listener);
    }

}
