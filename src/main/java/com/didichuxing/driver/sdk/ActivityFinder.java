/*
 * Finds the app's currently resumed activity by reading the framework's private activity-record
 * map through reflection. The map is read once, when the class loads, and kept in a static field.
 * findResumedActivity then walks the map's values and returns the first record whose paused flag
 * is false. If the reflective read fails, the field stays null and every lookup returns null.
 */
package com.didichuxing.driver.sdk;

import android.app.Activity;
import android.app.ActivityThread;

import com.didichuxing.driver.sdk.log.DriverLogger;

import java.lang.reflect.Field;
import java.util.Map;

final class ActivityFinder {
    /**
     * Read once during static initialization and null if that read failed. It holds the
     * framework's own live map, so each call sees the current records.
     */
    private static final Map activityRecords = loadActivityRecords();

    static Activity findResumedActivity() {
        // 反射失败时没有记录可查
        if (activityRecords == null) {
            return null;
        }
        // Returns the first unpaused record in the map's iteration order, so if several are
        // unpaused, that order decides which one is returned.
        for (final Object record : activityRecords.values()) {
            try {
                final Class recordType = record.getClass();
                final Field pausedField = recordType.getDeclaredField("paused");
                pausedField.setAccessible(true);

                if (!pausedField.getBoolean(record)) {
                    final Field activityField = recordType.getDeclaredField("activity");
                    activityField.setAccessible(true);

                    return (Activity) activityField.get(record);
                }
            } catch (Exception e) {
                // A record whose fields cannot be read is logged and skipped, and the loop goes on
                // to the next record.
                DriverLogger.getInstance().logException("DriverApplication", e.getLocalizedMessage(), e);
            }
        }

        return null;
    }

    /**
     * Reads the private mActivities field of the current ActivityThread. Any exception is logged
     * and results in null.
     */
    private static final Map loadActivityRecords() {
        final ActivityThread currentActivityThread =
                ActivityThread.currentActivityThread();
        try {
            final Field activitiesField =
                    ActivityThread.class.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            return (Map) activitiesField.get(currentActivityThread);
        } catch (Exception e) {
            DriverLogger.getInstance().logException("DriverApplication", e.getLocalizedMessage(), e);
        }
        return null;
    }
}
