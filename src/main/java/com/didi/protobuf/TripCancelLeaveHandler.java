/*
 * Handles type-167 trip-cancel control pushes for the order now being served. It parses the
 * payload into TripCancelControlData, and when its order id matches the current serving order it
 * broadcasts the data locally under its own action. It then alerts the driver by speech in the
 * foreground or by a system notification in the background.
 */
package com.didi.protobuf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * COMMAND_TYPE :167
 * 乘客/DDI取消行程自如管控接驾
 */
@AutoRegister
public class TripCancelLeaveHandler implements PushHandler {

    @Override
    public void handle(String source) {
        NOrderInfo current = null;
        try {
            // If the serving order cannot be read, current stays null and the push is dropped.
            current = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TripCancelControlData data = GsonUtil.getGson().fromJson(source, TripCancelControlData.class);
        if (data != null && current != null && current.mOrderId.equals(data.getOid())) {
            Intent intent = new Intent("action_receive_cancel_control_leave_trip_msg_by_push");
            intent.putExtra("params_cancel_control_trip_msg", data);
            // Unlike the type-165 handler there is no force-cancel check here, so every matching
            // push also raises an alert.
            LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);
            if (AppInfoUtil.isAppForeground(DriverApplication.getInstance().getContext())) {
                TtsManager.speak(data.getTtsMsg());
            } else {
                showToast(data.getNotifyMsg());
            }
        }
    }

    private static void showToast(String msg) {
        // Blank notify text posts no notification.
        if (!TextUtil.isBlank(msg)) {
            NotificationHelper.getInstance().sendNotification(msg);
        }
    }

    @Override
    public int getType() {
        return 167;
    }
}
