package com.didichuxing.driver.sdk;

import android.app.ActivityThread;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app looks for the resumed activity among the activity records of the first ActivityThread
 * it sees (it reads them once a process); each Robolectric test has an ActivityThread of its own.
 * This shows the app this test's activities until it is closed.
 */
public final class ResumedActivities implements AutoCloseable {

    private final Map records;

    private ResumedActivities(Map records) {
        this.records = records;
    }

    @SuppressWarnings("unchecked")
    public static ResumedActivities ofThisTest() throws ReflectiveOperationException {
        Field found = ActivityFinder.class.getDeclaredField("activityRecords");
        found.setAccessible(true);
        Field current = ActivityThread.class.getDeclaredField("mActivities");
        current.setAccessible(true);
        Map records = (Map) found.get(null);
        Map thisTest = (Map) current.get(ActivityThread.currentActivityThread());
        if (records != thisTest) {
            records.putAll(thisTest);
        }
        return new ResumedActivities(records);
    }

    @Override
    public void close() {
        records.clear();
    }
}
