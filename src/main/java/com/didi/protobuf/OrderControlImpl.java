/*
 * Handles pushes of type 13 by parsing the payload, packing it into an OrderDetailInfo and handing
 * it to OrderCancelManager.handlePassengerCancelOrder. Payloads without a non-blank oid are
 * ignored. Parse or handling errors are printed and logged, not rethrown.
 */
package com.didi.protobuf;

import com.didichuxing.driver.orderflow.ordercontrol.model.detail.OrderDetailInfo;
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderCancelManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@AutoRegister
public class OrderControlImpl implements PushHandler {

    @Override
    public void handle(String data) {
        try {
            OrderControlData cancelOrderResponse = new Gson().fromJson(data, OrderControlData.class);
            // Gson returns null for a null or empty payload, so this dereference throws and the
            // catch handles it.
            if (TextUtil.isBlank(cancelOrderResponse.oid)) {
                return;
            }
            // Each push field goes into the slot assigned below whatever that slot is named, for
            // example oid into driverName and title into phone, so readers of this object must
            // look there.
            OrderDetailInfo orderDetailData = new OrderDetailInfo();
            orderDetailData.driverName = cancelOrderResponse.oid;
            orderDetailData.orderUid = cancelOrderResponse.travelId;
            orderDetailData.status = cancelOrderResponse.action;
            orderDetailData.startAddress = cancelOrderResponse.content;
            orderDetailData.endAddress = cancelOrderResponse.subTitle;
            orderDetailData.phone = cancelOrderResponse.title;
            OrderCancelManager.getInstance().handlePassengerCancelOrder(orderDetailData);
        } catch (Exception e) {
            e.printStackTrace();
            DriverLogger.getInstance().logFile2("ps pasnger cancel err");
        }
    }

    @Override
    public int getType() {
        return 13;
    }

    private class OrderControlData {
        @SerializedName("action")
        public int action;
        @SerializedName("oid")
        public String oid;
        @SerializedName("travel_id")
        public String travelId;
        @SerializedName("amount")
        public double amount;
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subTitle;
        @SerializedName("content")
        public String content;
        @SerializedName("phoneProtected")
        public int phoneProtected;
        @SerializedName("phoneExpired")
        public int phoneExpired;
    }
}
