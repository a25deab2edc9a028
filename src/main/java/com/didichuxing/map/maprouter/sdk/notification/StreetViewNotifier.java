/*
 * Posts a single auto-cancelling text notification whose tap is delivered as a broadcast to
 * NotificationClickReceiver. On Android 8.0 and later a channel is required, so that branch sets
 * the channel id and creates the channel before posting; older versions post directly. Both
 * branches use notification id 66, the same value placed in the click intent's extra and used as
 * its request code.
 */
package com.didichuxing.map.maprouter.sdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class StreetViewNotifier {

    public static void showNotification(Context context, String content){
        Context appContext = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 安卓8.0必须设置通知渠道
            Notification.Builder builder = new Notification.Builder(appContext)
                    .setChannelId("ChannelMap")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(content)
                    .setContentIntent(buildClickIntent(context));
            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL makes the notification dismiss itself once the user taps it.
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("ChannelMap", "Map", NotificationManager.IMPORTANCE_DEFAULT);
            // The channel must exist under the id given to the builder before notify, otherwise
            // the notification is not shown on these versions.
            notificationManager.createNotificationChannel(channel);
            // Reusing id 66 replaces any earlier street view notification instead of adding
            // another one.
            notificationManager.notify(66, notification);
        }else {
            Notification.Builder builder = new Notification.Builder(appContext)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(buildClickIntent(context));
            Notification notification = builder.build();
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(66, notification);
        }

    }

    private static PendingIntent buildClickIntent(Context context) {
        Intent notificationClickIntent = new Intent(context, NotificationClickReceiver.class);
        notificationClickIntent.putExtra("notificationId", 66);
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 66 and refreshes its
        // extras on each call.
        return AssitHookUtil.getPendingIntent_Broadcast(context, 66, notificationClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
