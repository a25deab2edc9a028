package com.didichuxing.driver.sdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * Sets and cancels the app's alarms through the system's AlarmManager.
 */
public final class AlarmHelper {

    private AlarmHelper() {
    }

    /**
     * A repeating alarm: first after delayMillis from now, then every intervalMillis.
     */
    public static void setAlarm(Context context, long delayMillis, long intervalMillis, PendingIntent operation) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null || operation == null) {
            return;
        }
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayMillis, intervalMillis, operation);
    }

    /** A one-time alarm that goes off now. */
    public static void schedule(Context context, PendingIntent operation) {
        schedule(context, 0, operation);
    }

    /** A one-time alarm that goes off delayMillis from now. */
    public static void schedule(Context context, long delayMillis, PendingIntent operation) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null || operation == null) {
            return;
        }
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, operation);
    }

    public static void cancelAlarm(Context context, PendingIntent operation) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null || operation == null) {
            return;
        }
        manager.cancel(operation);
    }
}
