/*
 * Handles pushes of type 5000 that announce a rematched order. A payload with an oid is first
 * tracked and passed to OrderRematchTracker.handleRematch. OrderRematchActivity is then opened
 * with the time, title and content, unless that activity is already on top. Payloads that are
 * null, fail to parse or lack an oid are ignored, and exceptions are only printed.
 */
package com.didi.protobuf;

import android.content.Intent;
import android.text.TextUtils;

import com.didi.gsui.orderflow.rematchorder.OrderRematchActivity;
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderRematchTracker;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@AutoRegister
public class RematchOrderImpl implements PushHandler {

    @Override
    public void handle(String data) {
        try {
            RematchOrderModel rematchOrderData = GsonUtil.getGson().fromJson(data, RematchOrderModel.class);
            if (rematchOrderData == null || TextUtils.isEmpty(rematchOrderData.oid)) {
                return;
            }

            // Tracking and rematch handling run even when the page is not opened below.
            OrderRematchTracker.trackRematchPush(rematchOrderData.oid);
            OrderRematchTracker.handleRematch(rematchOrderData.oid);

            showRematchPage(rematchOrderData);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showRematchPage(RematchOrderModel rematchOrderData) {
        // Prevents stacking a second rematch page while one is already in front.
        if (RawActivity.getTopActivity() != null
                && RawActivity.getTopActivity() instanceof OrderRematchActivity) {
            return;
        }
        Intent rematchOrderIntent = new Intent(DriverApplication.getInstance(), OrderRematchActivity.class);
        rematchOrderIntent.putExtra("params_rematched_message_time", rematchOrderData.time)
                .putExtra("params_rematched_message_title", rematchOrderData.title)
                .putExtra("params_rematched_message_content",
                        rematchOrderData.content);
        // Required because the activity is started from the application context, not from an
        // activity.
        rematchOrderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        DriverApplication.getInstance().startActivity(rematchOrderIntent);

    }

    @Override
    public int getType() {
        return 5000;
    }

    static class RematchOrderModel implements Serializable {
        @SerializedName("oid")
        String oid;
        @SerializedName("title")
        String title;
        @SerializedName("content")
        String content;
        /**
         * When missing from the JSON this stays 0 and is passed to the page as 0.
         */
        @SerializedName("time")
        int time;
    }
}
