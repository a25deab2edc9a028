/*
 * Hands out the id of the app's one notification channel. The first time the id is asked for on
 * Android O or later, it creates that channel, named after the app's label and with high
 * importance.
 */
package com.didiglobal.driver.core.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * The app's default notification channel: made on first use (Android O and later), its id given
 * to the notifications that post on it.
 */
public final class NotificationChannelHelper {

    private static final String CHANNEL_ID = "channel_1";
    private static final NotificationChannelHelper instance = new NotificationChannelHelper();

    private volatile boolean created;

    private NotificationChannelHelper() {
    }

    public static NotificationChannelHelper getInstance() {
        return instance;
    }

    public String getChannelId() {
        // Below O there are no channels, so only the id comes back. When the manager is missing,
        // created stays false and the next call tries again.
        if (!created && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = DriverApplication.getInstance().getApplication();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_HIGH));
                created = true;
            }
        }
        return CHANNEL_ID;
    }
}
