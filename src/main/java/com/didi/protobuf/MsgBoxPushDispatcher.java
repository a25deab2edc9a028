/*
 * Fans one message-box push out to several places: the raw payload is logged and broadcast locally
 * under a fixed action, a dialog is shown through the message presenter when the Flutter toggle
 * allows it for the current order, and a system notification carries the payload's text when the
 * app is in the background.
 */
package com.didi.protobuf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.orderflow.common.net.model.MsgBoxData;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.MessagePresenterWrapper;

/**
 * 消息盒子推送
 */
public class MsgBoxPushDispatcher {

    /**
     * Takes the raw JSON string; only the background notification step parses it, so malformed
     * JSON still reaches the log, the dialog and the broadcast.
     */
    public static void dispatchMsgBoxPush(String data) {
        DriverLogger.getInstance().logFile(data);
        Intent intent = new Intent("action_receive_control_msg_by_push");
        intent.putExtra("parameter_receive_msg_data_by_push", data);

        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
            MessagePresenterWrapper.getInstance().showDialog("MsgBoxPushEventKey", data);
        }
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);

        try {
            // Only notify when the app is not in the foreground
            if (!AppInfoUtil.isAppForeground(DriverApplication.getInstance().getContext())) {
                // If parsing fails or yields nothing, the exception is caught below and no
                // notification is sent.
                showToast(GsonUtil.getGson().fromJson(data, MsgBoxData.GetMsgBox.class).text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showToast(String msg) {
        // Blank or null text posts nothing.
        if (!TextUtil.isBlank(msg)) {
            NotificationHelper.getInstance().sendNotification(msg);
        }
    }
}
