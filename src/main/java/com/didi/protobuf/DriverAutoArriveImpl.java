/*
 * Handles pushes of type 310 that list per-order arrival data. When the entry for the order
 * currently being served is flagged as auto-arrived, it sends an in-app broadcast with no extras.
 * Nothing happens when no order is being served or no entry matches. Any exception during parsing
 * or matching is logged and swallowed.
 */
package com.didi.protobuf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoRegister
public class DriverAutoArriveImpl implements PushHandler {

    @Override
    public void handle(String data) {
        if (data != null) {
            parseAutoArrive(data);
        }
    }

    private void parseAutoArrive(String data) {
        try {
            // Checked first, so the payload is parsed only while an order is being served.
            NOrderInfo currentOrderInfo = OrderServingClient.getCurrentServingOrder();
            if (currentOrderInfo != null) {
                DriverAutoArriveResponse autoArriveResponse = new Gson().fromJson(data, DriverAutoArriveResponse.class);
                DriverAutoArriveOrder targetOrder = null;
                // The first entry whose id equals the serving order's id wins. For example, with
                // serving order A and entries [B, A(flag 1), A(flag 0)], the break stops at the
                // first A and the broadcast is sent. A null list or a null entry id throws and
                // lands in the catch.
                for (DriverAutoArriveOrder item : autoArriveResponse.driverAutoArriveOrderList) {
                    if (item != null && item.orderId.equals(currentOrderInfo.mOrderId)) {
                        targetOrder = item;
                        break;
                    }
                }
                // Only the exact value 1 counts; a missing field parses as 0.
                if (targetOrder != null && targetOrder.isAutoArrive == 1) {
                    sendAutoArriveBroadcast();
                }
            }
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("parse DriverAutoArriveImpl data failed");
        }
    }

    private void sendAutoArriveBroadcast() {
        Intent broadcastIntent = new Intent("push_msg_driver_auto_arrive");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(broadcastIntent);
    }

    @Override
    public int getType() {
        return 310;
    }

    class DriverAutoArriveResponse {
        @SerializedName("peerCoordinateInfos")
        public List<DriverAutoArriveOrder> driverAutoArriveOrderList;
    }

    class DriverAutoArriveOrder {
        @SerializedName("localId")
        public String orderId;
        @SerializedName("distance")
        public double distance;
        @SerializedName("waitTime")
        public int waitTime;
        /**
         * Gson matches the JSON key given here, not the field name.
         */
        @SerializedName("isArrivedLimited_")
        public int isAutoArrive;
    }
}
