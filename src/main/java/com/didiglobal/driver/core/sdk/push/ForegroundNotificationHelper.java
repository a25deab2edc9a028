/*
 * Swaps a push Service's foreground notification to match the link state reported by
 * PushConnectionManager, then tells in-process listeners through LocalBroadcastManager. Each
 * method acts only when the connection state fits it and the service is non-null; otherwise it
 * does nothing. Offline and connecting need a disconnected link, and online needs a connected one.
 * Each drops the current foreground notification, builds a new one on the array channel, and
 * starts foreground again under the fixed id R.string.global_app_name, so the new notification
 * takes the same slot. Offline and connecting both send action_link_state_offline, and online
 * sends action_link_state_online.
 */
package com.didiglobal.driver.core.sdk.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.log.LogHelper;
import com.didi.sdk.tpush.client.PushConnectionManager;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.ui.NotificationHelper;

/**
 * 显示上下线通知栏
 */
public class ForegroundNotificationHelper {

    public static void showOfflineNotification(Service obj, int mBindId) {
        // The broadcast sits outside the try, so it is still sent when stopping, building or
        // posting the notification throws.
        if (PushConnectionManager.getInstance().isConnected() == false && obj != null) {
            try {
                obj.stopForeground(true);
                Notification notification = NotificationHelper.getInstance().buildNotification(R.string.push_notification_offline_content, NotificationHelper.CHANNEL_ARRAY_RES);
                // When buildNotification returns null, the service stays out of the foreground,
                // because stopForeground has already run.
                if (notification != null) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        // -1: 使用清单中声明的前台服务类型
                        obj.startForeground(R.string.global_app_name, notification, -1);
                    }else {
                        obj.startForeground(R.string.global_app_name, notification);
                    }
                }
            } catch (Exception e) {
                LogHelper.logError(e, "showOfflineNotification fail");
            }
            Intent intent = new Intent("action_link_state_offline");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplication()).sendBroadcast(intent);
        }
    }

    public static void showConnectingNotification(Service obj, int mBindId) {
        if (PushConnectionManager.getInstance().isConnected() == false && obj != null) {
            // Here stopForeground runs before the try, so an exception from it is not caught and
            // also skips the broadcast below.
            obj.stopForeground(true);
            try {
                // The content text comes from the caller's mBindId, used as a string resource id,
                // unlike the fixed texts of the other two methods.
                Notification notification = NotificationHelper.getInstance().buildNotification(mBindId, NotificationHelper.CHANNEL_ARRAY_RES);
                if (notification != null) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        // -1: 使用清单中声明的前台服务类型
                        obj.startForeground(R.string.global_app_name, notification, -1);
                    }else {
                        obj.startForeground(R.string.global_app_name, notification);
                    }
                }
            } catch (Exception e) {
                LogHelper.logError(e, "showConnectingNotification fail");
            }
            // Connecting is reported with the same action as showOfflineNotification, so receivers
            // cannot tell the two states apart.
            Intent intent = new Intent("action_link_state_offline");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
        }
    }

    public static void showOnlineNotification(Service obj, int bindId) {
        if (PushConnectionManager.getInstance().isConnected() && obj != null) {
            // Example: with SwitchController enabled the text is push_notification_online_content;
            // otherwise it is push_notification_end_off_content.
            int onlineContentId =  SwitchController.getInstance().isEnabled() ? R.string.push_notification_online_content: R.string.push_notification_end_off_content;
            try {
                obj.stopForeground(true);
                Notification notification = NotificationHelper.getInstance().buildNotification(onlineContentId, NotificationHelper.CHANNEL_ARRAY_RES);
                if (notification != null) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        // -1: 使用清单中声明的前台服务类型
                        obj.startForeground(R.string.global_app_name, notification, -1);
                    }else {
                        obj.startForeground(R.string.global_app_name, notification);
                    }
                }
            } catch (Exception e) {
                LogHelper.logError(e, "showOnlineNotification fail");
            }
            Intent intent = new Intent("action_link_state_online");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplication()).sendBroadcast(intent);
        }
    }
}
