/*
 * Runs track recording for the current order: a start resolves the serving order, then location
 * fixes become stored track points and periodic upload broadcasts. startCharge picks an online
 * path that reads the serving order directly, or an offline path that asks the network for order
 * details. Both paths end in the callback, which builds the ChargeParam, registers this object as
 * a location listener and marks the session started. onLocationChanged then limits how often
 * points are saved, using LocationPointSaver's last save time, and how often uploads run, using
 * lastUploadTime. stopCharge unregisters the listener and deletes the points stored under the
 * current track id.
 */
package com.didichuxing.driver.charge;

import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationStatus;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.callback.OrderDetailCallback;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.upload.OrderTrackLogger;
import com.didiglobal.driver.upload.UploadBroadcaster;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;

/**
 * charge impl
 */
class ChargeImpl implements LocationListener, ChargeStrategy {

    /**
     * True only after the callback has received an order and registered the location listener, so
     * repeated starts before that each dispatch again.
     */
    private boolean isStarted;
    /**
     * Records which path produced the running session; a session started offline may be replaced
     * by a later online start.
     */
    private boolean isStartFromOffline;

    private final LocationPointSaver pointSaver;
    /**
     * Time of the last upload broadcast, manual or automatic. It is 0 until the first one, so the
     * first fix after construction uploads unless the upload threshold exceeds the current time
     * reading.
     */
    private long lastUploadTime;
    /**
     * Null until an order arrives. Its id is the track id under which points are saved and
     * cleared, and it is the payload of every upload.
     */
    private ChargeParam chargeParam;

    /**
     * Receives the result of an order lookup; the first argument of onOrderGot tells whether the
     * order came from the offline path.
     */
    private interface ChargeCallback {

        /**
         * 当获取到订单时回调
         */
        public void onOrderGot(boolean isStartFromOffline, NOrderInfo orderInfo);

        /**
         * 当获取订单失败时回调
         */
        public void onOrderFailed();
    }

    ChargeImpl() {
        isStarted = false;
        isStartFromOffline = false;

        pointSaver = new LocationPointSaver();
        lastUploadTime = 0;
        chargeParam = null;
    }

    @Override
    public void startCharge(boolean isFromOffline) {
        OrderTrackLogger.log(">>> startCharge isOffline:" + isFromOffline + " mIsStart:" + isStarted
                + " mIsStartFromOffline:" + isStartFromOffline);
        // Skips a start while a session runs, except an online start over an offline session.
        // Example: started offline and now called with isFromOffline false, so the condition is
        // false and the start goes ahead; every other started case returns.
        if (isStarted && !(!isFromOffline && isStartFromOffline)) {
            return;
        }

        dispatchStart(isFromOffline);
    }

    /**
     * The parameter shadows the field of the same name. The online path hands the serving order to
     * the callback synchronously with false as its origin, and any exception there is only
     * printed.
     */
    private void dispatchStart(boolean isStartFromOffline) {
        if (isStartFromOffline) {
            fetchCurrentOrder();
        } else {
            try {
                callback.onOrderGot(isStartFromOffline,
                        OrderServingClient.getCurrentServingOrder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The string from OrderServingClient.getCityName() is used as the order id, and a blank value
     * reports failure at once. Otherwise the callback runs only on success: a null response, a
     * non-zero errno or a missing order produces no callback at all.
     */
    private void fetchCurrentOrder() {
        String orderId = OrderServingClient.getCityName();
        if (!TextUtil.isBlank(orderId)) {
            OrderNetClient client = new OrderNetClient();
            client.getOrderDetail(orderId, new OrderDetailCallback<OrderDetailResponse>(orderId, 0) {
                @Override
                public void onDetailReceived(OrderDetailResponse response) {
                    if (response != null && response.getErrno() == 0) {
                        NOrderInfo order = response.mCurOrder;
                        if (order != null && callback != null) {
                            callback.onOrderGot(true, order);
                        }
                    }
                }
            });
        } else {
            callback.onOrderFailed();
        }
    }

    @Override
    public void stopCharge() {
        // Both flags are reset so the next startCharge dispatches afresh. chargeParam is kept, so
        // the track id cleared below is the one from the last received order.
        isStarted = false;
        isStartFromOffline = false;
        LocationProvider.getInstance().removeLocationListener(this);
        DriverLogger.getInstance().logFile2("ChargeImpl LocationService unregisterLocateListener");

        if (chargeParam != null) {
            clearPoints(chargeParam.id);
        }
    }

    @Override
    public void uploadManual() {
        OrderTrackLogger.log("ChargeImpl uploadManual");
        uploadOrderTrack();
    }

    @Override
    public void flushPoints() {
        // Deletes the stored points of every track, unlike clearPoints, which removes a single
        // track id.
        if (pointSaver != null) {
            pointSaver.flushPoints();
        }
    }

    @Override
    public void clearPoints(String trackId) {
        if (pointSaver != null) {
            pointSaver.clearPoints(trackId);
        }
    }

    public void setChargeParam(ChargeParam param) {
        this.chargeParam = param;
    }

    @Override
    public void onStatusChanged(int i, LocationStatus locationStatus) {

    }

    @Override
    public void onLocationChanged(DIDILocation location) {
        OrderTrackLogger.log("ChargeImpl onLocationChanged : " + (location != null ? location.getLongitude() : 0) + "," + (location != null ? location.getLatitude() : 0));
        if (pointSaver != null) {
            // A fix is saved only if at least getTotalBytes() milliseconds have passed since the
            // last save, and only once a ChargeParam exists. Example: last save at 10000, now
            // 14000, threshold 5000; the gap of 4000 is too small and the fix is not stored.
            if (TimeUtils.getNtpTimeMillis() - pointSaver.getLastSaveTime() >= SessionStatsWrapper.getInstance().getTotalBytes()) {
                if (chargeParam != null) {
                    pointSaver.recordPoint(location, chargeParam.id);
                    OrderTrackLogger.log("ChargeImpl SavePoints");
                }
            }
        }

        // Checked on every fix against getRxBytes(), independently of whether a point was just
        // saved.
        if (TimeUtils.getNtpTimeMillis() - lastUploadTime >= SessionStatsWrapper.getInstance().getRxBytes()) {
            OrderTrackLogger.log("ChargeImpl uploadPoints");
            uploadOrderTrack();
        }
    }

    @Override
    public void onLocationError(String s, int i, String s1) {

    }

    /**
     * Resets lastUploadTime even for a manual upload, so a manual upload also postpones the next
     * automatic one.
     */
    private void uploadOrderTrack() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_upload", chargeParam);
        UploadBroadcaster.dispatch("ACTION_UPLOAD_ORDER_TRACK", bundle);
        lastUploadTime = TimeUtils.getNtpTimeMillis();
    }

    /**
     * A carpool order is tracked under its travel id and any other order under its order id, so
     * carpool orders sharing a travel id share a track. Returns false only for a null order, which
     * leaves the current ChargeParam unchanged.
     */
    private boolean updateChargeParam(NOrderInfo info) {
        if (info == null) {
            return false;
        }
        ChargeParam.Builder builder = new ChargeParam.Builder();
        if (info.isCarPool()) {
            builder.setId(info.mTravelId);
            builder.setCarPool(true);
        } else {
            builder.setId(info.mOrderId);
            builder.setCarPool(false);
        }
        builder.setUserId(SessionInfo.getInstance().getUserId());
        builder.setPhone(SessionInfo.getInstance().getPhoneNumber());

        ChargeParam param = builder.build();
        setChargeParam(param);
        return true;
    }

    /**
     * Single callback instance for both start paths. The flags change only here, after the
     * listener is registered, and a null order returns before either happens.
     */
    private final ChargeCallback callback = new ChargeCallback() {
        @Override
        public void onOrderGot(boolean orderLogFrom, NOrderInfo orderInfo) {
            String orderId = orderInfo != null ? orderInfo.mOrderId : null;
            OrderTrackLogger.log(">>>mCallback ChargeImpl isOffline:" + orderLogFrom + " mIsStartFromOffline:" + isStartFromOffline + " oid:" + orderId);
            // An offline result is dropped once an online session has started.
            if (orderLogFrom && isStarted && !isStartFromOffline) {
                return;
            }

            boolean result = updateChargeParam(orderInfo);
            if (!result) {
                return;
            }

            LocationProvider.getInstance().addLocationListener(ChargeImpl.this);
            OrderTrackLogger.log("ChargeImpl get order success " + orderInfo.mOrderId);

            isStarted = true;
            isStartFromOffline = orderLogFrom;
        }

        @Override
        public void onOrderFailed() {
            DriverLogger.getInstance().logFile2("ChargeImpl get order failed");
        }
    };
}
