/*
 * Small entry points for push status: one asks the push client to show the online state through
 * PushConnector, and the other removes a posted notification.
 */
package com.didiglobal.driver.core.sdk.push;

import android.app.NotificationManager;
import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * 推送状态显示
 */

public class PushStatusNotifier {

    /**
     * 显示在线状态
     */
    public static void showOnlineState() {
        // Sends only the show_online action through startPush, with no phone or token.
        PushConnector.getInstance(DriverApplication.getInstance().getApplicationContext()).startPush("show_online");
    }

    /**
     * 取消通知
     */
    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) DriverApplication.getInstance().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification posted with id 0.
        manager.cancel(0);
    }

}
