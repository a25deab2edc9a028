/*
 * Handles pushes of type 3000 that carry a control message for one order. The payload is applied
 * only when its order_id equals the order currently being served. Type 1 speaks tts_msg. Type 2
 * shows alert_msg in a non-cancelable dialog when the app is in the foreground, or posts
 * notify_msg as a notification when it is not. Other types do nothing. Both visible forms also
 * need a non-blank message and the push-notice switch from ApolloConfig. Any exception is logged
 * and dropped.
 */
package com.didi.protobuf;

import android.text.TextUtils;
import android.view.View;

import com.didi.apollo.switches.ApolloConfig;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@AutoRegister
public class DriverControlImpl implements PushHandler {

    @Override
    public void handle(String data) {
        if (data != null) {
            handleDriverControl(data);
        }
    }

    private static void handleDriverControl(String data) {
        try {
            DriverControlData driverControlData = new Gson().fromJson(data, DriverControlData.class);
            NOrderInfo currentOrderInfo = OrderServingClient.getCurrentServingOrder();
            // TextUtils.equals treats two nulls as equal. If no order is being served, reading
            // mOrderId throws and the catch below only logs.
            if (TextUtils.equals(driverControlData.order_id, currentOrderInfo.mOrderId)) {
                if (driverControlData.type == 1) {
                    TtsManager.speak(driverControlData.tts_msg);
                } else if (driverControlData.type == 2) {
                    // Foreground state picks the channel: a dialog over the top activity, or
                    // otherwise a notification.
                    if (AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication())) {
                        final BaseRawActivity activity = RawActivity.getTopActivity();
                        // With no top activity there is nothing to host the dialog, so the message
                        // is dropped and not sent as a notification instead.
                        if (activity == null) {
                            return;
                        }
                        if (!TextUtil.isBlank(driverControlData.alert_msg) && ApolloConfig.getInstance()
                                .isPushNoticeEnabled()) {
                            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(
                                    activity);
                            String confirm = TextUtil.getString(R.string.driver_control_know);
                            builder.setMessage(driverControlData.alert_msg)
                                    .setPositiveText(confirm)
                                    .setPositiveClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This is the only way to close the dialog, since it
                                            // is made non-cancelable below.
                                            builder.dismiss();
                                        }
                                    }).setCancelable2(false)
                                    .show();
                        }
                    } else {
                        // The background path checks notify_msg, not alert_msg, so a payload can
                        // carry different text for each channel.
                        if (!TextUtil.isBlank(driverControlData.notify_msg) && ApolloConfig.getInstance()
                                .isPushNoticeEnabled()) {
                            NotificationHelper.getInstance().sendNotification(driverControlData.notify_msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("parse driver control data err");
        }
    }

    @Override
    public int getType() {
        return 3000;
    }

    class DriverControlData {
        @SerializedName("order_id")
        public String order_id;
        @SerializedName("type")
        public int type;
        @SerializedName("tts_msg")
        public String tts_msg;
        @SerializedName("alert_msg")
        public String alert_msg;
        @SerializedName("notify_msg")
        public String notify_msg;
    }
}
