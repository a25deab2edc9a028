/*
 * Keeps the foreground service notification in step with the push connection state and schedules
 * delayed notification text. Each state has its own helper and string resource, and the online
 * text also depends on whether the switch controller reports enabled.
 */
package com.didiglobal.driver.net;

import android.app.Service;

import com.didichuxing.driver.sdk.app.NotificationServiceProvider;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.push.ForegroundNotificationHelper;
import com.didiglobal.driver.core.support.util.NotificationHelper;

/**
 * 推送通知提供者
 */
@AutoRegister
public class PushNotificationProvider implements NotificationServiceProvider {
    @Override
    public void updateNotification(Service service, State state) {
        // A state not listed below leaves the notification unchanged.
        switch (state) {
            case ONLINE:
                ForegroundNotificationHelper.showOnlineNotification(
                        service,
                        SwitchController.getInstance().isEnabled() ?
                                R.string.push_notification_online_content : R.string.push_notification_end_off_content);
                break;

            case OFFLINE:
                ForegroundNotificationHelper.showOfflineNotification(
                        service,
                        R.string.push_notification_offline_content);
                break;

            case CONNECTING:
                ForegroundNotificationHelper.showConnectingNotification(
                        service,
                        R.string.push_notification_connecting_content);
                break;
        }
    }

    @Override
    public void setNotificationText(String msg) {
        // The message is sent after a delay of 10 * 1000 = 10000 ms.
        NotificationHelper.getInstance().sendDelayedNotification(msg, 10 * 1000);
    }
}
