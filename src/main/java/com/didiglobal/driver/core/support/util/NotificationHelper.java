/*
 * Posts status-bar notifications that open StartActivity, building each one inside a task handed
 * to ScheduleHelper. On Android 8.0 and later, sendDelayedNotification creates its own
 * high-importance channel and can set an auto-dismiss timeout; on older versions it falls back to
 * sendNotification. The sendNotification overloads fill in null data, null extras and an empty
 * title before reaching sendNotificationInternal, which takes its channel id from
 * NotificationChannelHelper and may attach a URI and extras to the launch intent. Both paths draw
 * ids from the static notificationCounter, so each notification gets a new id instead of replacing
 * the previous one.
 */
package com.didiglobal.driver.core.support.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.gsui.main.StartActivity;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.core.ui.NotificationChannelHelper;
import com.didiglobal.driver.util.TextUtil;

public class NotificationHelper {

    String channelId = "channel_1";
    private static int notificationCounter = 0;

    /**
     * Post-increment returns the current value, then advances it: with the counter at 0 the call
     * returns 0 and leaves 1.
     */
    static int nextNotificationId(){

        return notificationCounter++;
    }


    public static final class NotificationHelperHolder {
        /**
         * The holder is loaded on the first getInstance call, so the single instance is created
         * lazily and only once.
         */
        static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return NotificationHelperHolder.INSTANCE;
    }


    /**
     * timeoutAfter is in milliseconds and only takes effect on Android 8.0 and later; older
     * versions send the content through sendNotification without a timeout.
     */
    public void sendDelayedNotification(String content, int timeoutAfter) {
        try {
            ScheduleHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        Context context = DriverApplication.getInstance().getApplication();

                        String CHANNEL_ID = "CHANNEL_2";// The id of the channel.
                        CharSequence name ="DEFAULT_CHANNEL_2";// The user-visible name of the channel.
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel;
                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                        mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                        // Creating a channel whose id already exists does not change its
                        // importance, so repeated calls keep any settings the user changed.
                        mNotificationManager.createNotificationChannel(mChannel);

                        Intent startIntent = new Intent(Intent.ACTION_MAIN);
                        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startIntent.setClass(context, StartActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes notifications whose
                        // intents compare equal share one PendingIntent, and FLAG_IMMUTABLE stops
                        // other apps from filling in the intent.
                        PendingIntent contentIntent = AssitHookUtil.getPendingIntent_Activity(context, 0,
                                startIntent, PendingIntent.FLAG_UPDATE_CURRENT
                                        | PendingIntent.FLAG_IMMUTABLE);

                        NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(content);
                        mbuilder.setContentTitle(TextUtil.getString(R.string.push_notification_title))
                                .setStyle(style).setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.drawable.ic_notification)
                                .setTimeoutAfter(timeoutAfter)
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                                .setContentIntent(contentIntent);

                        if (timeoutAfter > 0) { //超时自动消失
                            mbuilder.setTimeoutAfter(timeoutAfter);
                        }
                        Notification notification = mbuilder.build();
                        // A fresh id per call keeps earlier delayed notifications visible rather
                        // than overwriting them.
                        mNotificationManager.notify(nextNotificationId(), notification);
                    } else {
                        sendNotification(content);
                    }
                }
            });
        } catch (Throwable e) {
            DriverLogger.getInstance().logLocation(" sendNotifyAfterDuiration notification error");
        }

    }



    public void sendNotification(String content) {
        sendNotification(content, null);
    }

    public void sendNotification(String content, Uri data) {
        sendNotification(content, data, null);
    }

    public void sendNotification(String content, Uri data, Bundle extras) {
        sendNotificationInternal("", content, data, extras);
    }

    public void sendNotificationInternal(String title, String content, Uri data, Bundle extras) {
        try {
            ScheduleHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Context application = DriverApplication.getInstance().getApplication();
                    NotificationManager nm =
                            (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

                    // If the notification service is unavailable, the notification is dropped
                    // without any log.
                    if (nm == null) {
                        return;
                    }

                    String CHANNEL_ID= NotificationChannelHelper.getInstance().getChannelId();

                    NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(application, CHANNEL_ID);
                    nBuilder.setTicker(content);
                    // A null or empty title falls back to the push_notification_title string.
                    nBuilder.setContentTitle(TextUtils.isEmpty(title) ? TextUtil.getString(R.string.push_notification_title) : title);
                    nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
                    nBuilder.setAutoCancel(true);
                    nBuilder.setSmallIcon(R.drawable.ic_notification);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
                    }

                    Intent startIntent = new Intent(Intent.ACTION_MAIN);
                    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startIntent.setClass(application, StartActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Data takes part in Intent equality but extras do not. Two notifications with
                    // the same data therefore share the PendingIntent below, and
                    // FLAG_UPDATE_CURRENT makes both open with the latest extras.
                    if (data != null) {
                        startIntent.setData(data);
                    }
                    if (extras != null) {
                        startIntent.putExtras(extras);
                    }

                    int flags;
                    // FLAG_IMMUTABLE is applied only from API 23, so older versions get
                    // FLAG_UPDATE_CURRENT alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                    } else {
                        flags = PendingIntent.FLAG_UPDATE_CURRENT;
                    }
                    PendingIntent contentIntent = AssitHookUtil.getPendingIntent_Activity(application, 0,
                            startIntent, flags);
                    nBuilder.setContentIntent(contentIntent);
                    // DEFAULT_ALL asks for the default sound, vibration and lights; on Android 8.0
                    // and later the channel's settings govern these instead.
                    nBuilder.setDefaults(Notification.DEFAULT_ALL);
                    Notification n = nBuilder.build();

                    // Posts under the current counter and then advances it, giving the same ids
                    // nextNotificationId would: a counter of 3 posts id 3 and leaves 4.
                    nm.notify(notificationCounter, n);
                    nextNotificationId();

                }
            });
        } catch (Throwable e) {
            DriverLogger.getInstance().logLocation("send notification error");
        }

    }




}
