/*
 * Handles pushes of type 55 announcing that the passenger moved the pickup point. When the
 * payload's oid matches the order being served, it overwrites that order's pickup coordinates,
 * name, navigation start and driver_late_time in place. It then sends an in-app broadcast with the
 * oid, texts, a fixed action type and a drawable id, and reports the change with its change type.
 * A payload ending with the backup marker reports type 2, otherwise type 1.
 */
package com.didi.protobuf;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@AutoRegister
public class StartPointChangeImpl implements PushHandler {

    @Override
    public void handle(String data) {
        if (data != null) {
            handleStartPointChange(data);
        }
    }

    @Override
    public final int getType() {
        return 55;
    }

    private void handleStartPointChange(String msgContent) {
        // A trailing marker flags a backup pickup change; strip it before parsing
        final String suffix = "pickup_change_type_backup";
        int changeType = 1;
        // Example: a 40-character payload ending in the 25-character marker keeps its first 15
        // characters and sets changeType to 2.
        if (msgContent != null && msgContent.endsWith(suffix)) {
            changeType = 2;
            msgContent = msgContent.substring(0, msgContent.length() - suffix.length());
        }
        DriverLogger.getInstance().logFile("StartPointChangeImpl parseAndExec");
        StartPointData jsonRes = GsonUtil.getGson().fromJson(msgContent, com.didi.protobuf.StartPointChangeImpl.StartPointData.class);
        try {
            NOrderInfo currentOrderInfo = OrderServingClient.getCurrentServingOrder();
            // A null serving order throws on mOrderId and the catch swallows it, so nothing is
            // updated.
            if (jsonRes != null && TextUtils.equals(jsonRes.oid, currentOrderInfo.mOrderId)) {
                DriverLogger.getInstance().logFile("StartPointChangeImpl sendBroadcast action_order_modify_by_passenger");
                // The served order object is changed before the broadcast, so receivers that read
                // it see the new pickup.
                currentOrderInfo.mFromLat = jsonRes.from_lat;
                currentOrderInfo.mFromLng = jsonRes.from_lng;
                currentOrderInfo.mFromName = jsonRes.from_name;
                // The navigation start follows the new pickup name.
                currentOrderInfo.mNavStartAddr = currentOrderInfo.mFromName;
                currentOrderInfo.driver_late_time = jsonRes.driver_late_time;

                Intent intent = new Intent("action_order_modify_by_passenger");
                intent.putExtra("params_oid", jsonRes.oid);
                intent.putExtra("params_tts", jsonRes.tts);
                intent.putExtra("params_title", jsonRes.title);
                intent.putExtra("params_detail", jsonRes.detail);
                intent.putExtra("params_action_type", 10003);
                intent.putExtra("params_icon_resource_id", R.drawable.icon_modify_start_point);
                LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);

                // Reported after the broadcast, and only for a matching order.
                OmegaEventTracker.reportTripDetailJsxc(currentOrderInfo.mOrderId, currentOrderInfo.passenger_id, changeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class StartPointData implements Serializable {
        @SerializedName("oid")
        public String oid;
        @SerializedName("from_lng")
        public double from_lng;
        @SerializedName("from_lat")
        public double from_lat;
        @SerializedName("from_address")
        public String from_address;
        @SerializedName("from_name")
        public String from_name;
        @SerializedName("driver_late_time")
        public long driver_late_time;
        @SerializedName("tts")
        public String tts;
        @SerializedName("title")
        public String title;
        @SerializedName("detail")
        public String detail;
    }
}
