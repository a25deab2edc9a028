/*
 * Builds notifications that open StartActivity, through a single lazily created instance. Each
 * build first recreates the channel from a three-entry string array resource and stores its id in
 * channelId for the builder. buildNotification gives an ongoing notification flagged non-clearable
 * and foreground-service, with a fixed title and the resource string as text.
 * buildNotificationWithExtras gives a dismissible low-priority one whose launch Intent carries the
 * extras. Both return null if anything throws.
 */
package com.didiglobal.driver.core.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.gsui.main.StartActivity;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.util.TextUtil;

public class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Starts as channel_1 and is replaced on each build by createChannel's result. That result is
     * empty below Android 8.0 or when the channel resource does not have three entries.
     */
    private String channelId = "channel_1";

    public void refreshChannelId() {
        channelId = createChannel(CHANNEL_ARRAY_RES);
    }

    public static NotificationHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The nested holder delays creating the instance until getInstance first touches it. Class
     * initialization makes that creation happen once, even across threads.
     */
    public static final class Holder {
        static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static final int CHANNEL_ARRAY_RES = R.array.notification_channel_push;

    private Notification buildResourceNotification(int titleResId, int tickerResId) {
        Context context = DriverApplication.getInstance().getApplicationContext();
        String title = context.getString(titleResId);
        return buildTextNotification(title, tickerResId);
    }

    private Notification buildTextNotification(String title, int tickerResId) {
        try {
            Context context = DriverApplication.getInstance().getApplicationContext();
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(context, StartActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            refreshChannelId();
            // Both builders use request code 0 with FLAG_UPDATE_CURRENT, and extras do not count
            // for Intent equality, so they share one PendingIntent. Each new build replaces the
            // extras of the previous one. FLAG_IMMUTABLE is added only from Android 6.0 on.
            PendingIntent pendingIntent = AssitHookUtil.getPendingIntent_Activity(context, 0, notificationIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            // The content title is always the fixed push title. The passed title goes into the
            // text, the ticker and the expanded text, and is left out when blank.
            builder.setContentIntent(pendingIntent).setContentTitle(context.getResources().getString(R.string.push_notification_title));
            if (!TextUtil.isBlank(title)) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(title));
                builder.setTicker(title);
                builder.setContentText(title);
            }
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setWhen(TimeUtils.getCurrentTimeMicros());
            // The plain assignment below replaces any flags the builder set, and then the no-clear
            // and foreground flags are added.
            Notification notification = builder.build();
            // 常驻通知，用户无法清除
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null on any failure and must handle it.
            return null;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Expects the entries id, name and description, in that order. Any other length returns an
     * empty id without creating a channel. The channel has low importance and no badge. Calling
     * this again with the same id updates the existing channel's name and description instead of
     * adding a new channel.
     */
    private String createChannel(int channelArrayRes) {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    DriverApplication.getInstance().getApplicationContext().getSystemService(NotificationManager.class);

            final String[] channels = DriverApplication.getInstance().getApplicationContext().getResources().getStringArray(channelArrayRes);
            if (channels.length != 3) return channelId;

            channelId = channels[0];
            if (mNotificationManager != null) {
                DriverLogger.getInstance().d4("NOTIFICATION-\u8bbe\u7f6eNotificationChannel");
                NotificationChannel mChannel = new NotificationChannel(channelId, channels[1], NotificationManager.IMPORTANCE_LOW);
                mChannel.setDescription(channels[2]);
                mChannel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        return channelId;
    }

    public Notification buildNotification(int titleResId, int tickerResId) {
        return buildResourceNotification(titleResId, tickerResId);
    }

    public Notification buildNotificationWithExtras(String title, String message, Bundle bundle) {
        try {
            Context context = DriverApplication.getInstance().getApplicationContext();
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(context, StartActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (bundle != null) notificationIntent.putExtras(bundle);
            refreshChannelId();
            PendingIntent pendingIntent = AssitHookUtil.getPendingIntent_Activity(context, 0, notificationIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            // Only a null title falls back to the fixed push title; an empty or blank title is
            // used as given.
            builder.setContentIntent(pendingIntent).setContentTitle(title == null ? context.getResources().getString(R.string.push_notification_title) : title);

            if (!TextUtil.isBlank(message)) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                builder.setTicker(message);
                builder.setContentText(message);
            }

            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setPriority(Notification.PRIORITY_LOW);
            // Unlike buildNotification, this notification is not ongoing and is removed when
            // tapped.
            builder.setAutoCancel(true);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
