/*
 * Applies a type-54 passenger change of destination or way points to the serving order. The raw
 * JSON is logged and parsed into OrderModifyModel; applyWayPointChange then edits the current
 * NOrderInfo in place, broadcasts what changed, and stores and reports the order whenever the
 * order id matches.
 */
package com.didi.protobuf;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.protobuf.model.OrderModifyModel;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.google.gson.Gson;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * COMMAND_TYPE :54
 * 乘客端途径点变化
 */
@AutoRegister
public class WayPointChangeHandler implements PushHandler {

    @Override
    public void handle(String source) {
        // A null payload is ignored; parse errors and any failure inside the apply step are caught
        // and printed.
        if (source == null) {
            return;
        }
        try {
            DriverLogger.getInstance().logFile("WayPointChangeImpl parseAndExec source=" + source);
            applyWayPointChange(new Gson().fromJson(source, OrderModifyModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless model.oid equals the serving order's id; the store and report calls at
     * the end run for every matching push, changed or not.
     */
    public void applyWayPointChange(OrderModifyModel model) {

        try {
            NOrderInfo orderInfo = OrderServingClient.getCurrentServingOrder();

            if (TextUtils.equals(model.oid, orderInfo.mOrderId)) {
                boolean hasChange = false;
                int action = -1;
                // Gson leaves absent numbers at 0, so both coordinates must be nonzero to count as
                // a new destination; the new name also becomes the navigation destination address.
                if (model.to_lat != 0 && model.to_lng != 0) {
                    orderInfo.mToLat = model.to_lat;
                    orderInfo.mToLng = model.to_lng;
                    orderInfo.mToName = model.to_name;
                    orderInfo.mNavDestAddr = model.to_name;
                    action = 10001;
                    hasChange = true;
                }

                if (null != model.way_point_info) {
                    // Only a strictly higher version replaces the way points, so a repeated or
                    // older push leaves them as they are.
                    if (orderInfo.way_point_info.getVersionNumber() < model.way_point_info.getVersionNumber()) {
                        orderInfo.way_point_info = model.way_point_info;
                        // Example: a push with a new destination and newer way points sets action
                        // to 10001 and then to 10002, so the broadcast reports 10002.
                        action = 10002;
                        hasChange = true;
                    }
                }

                if (hasChange) {
                    DriverLogger.getInstance().logFile("WayPointChangeImpl sendBroadcast action_order_modify_by_passenger");
                    long versionNumber = 0;
                    if (model.way_point_info != null) {
                        versionNumber = model.way_point_info.getVersionNumber();
                    }
                    Intent intent = new Intent("action_order_modify_by_passenger");
                    intent.putExtra("params_oid", model.oid);
                    intent.putExtra("params_tts", model.tts);
                    intent.putExtra("params_title", model.title);
                    intent.putExtra("params_detail", model.detail);
                    intent.putExtra("params_action_type", action);
                    LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);
                }
                // Re-adds the edited order and reports it with update code 7.
                OrderManager.getInstance().addOrder(orderInfo);
                ServingOrderTracker.getInstance()
                        .reportUpdateOrderInfo(7, orderInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 54;
    }
}
