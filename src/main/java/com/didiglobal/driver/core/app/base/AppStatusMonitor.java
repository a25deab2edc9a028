/*
 * Counts started activities from the application's lifecycle callbacks and turns the count's steps
 * from 0 to 1 and from 1 to 0 into foreground and background events. One shared instance exists.
 * registerCallbacks must be given the Application before any event is seen. Listeners get each
 * event together with the activity whose start or stop caused it, and the copy-on-write list lets
 * a listener add or remove listeners from inside its callback.
 */
package com.didiglobal.driver.core.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app goes to the background (event 1: its last started activity
 * stops) and comes back to the foreground (event 2: an activity starts while none was started).
 */
public final class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {

    public static final int EVENT_BACKGROUND = 1;
    public static final int EVENT_FOREGROUND = 2;

    public interface AppStatListener {
        void onAppStatChanged(int event, Activity activity);
    }

    private static final AppStatusMonitor INSTANCE = new AppStatusMonitor();

    private final List<AppStatListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Not synchronized; activity lifecycle callbacks arrive on the main thread.
     */
    private int startedActivities;

    private AppStatusMonitor() {
    }

    public static AppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void registerCallbacks(Application application) {
        // Unregistering first means a repeated call does not register twice, which would count
        // each start twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Null is ignored, but duplicates are kept, so a listener added twice is called twice per
     * event.
     */
    public void addListener(AppStatListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStatListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(int event, Activity activity) {
        for (AppStatListener listener : listeners) {
            listener.onAppStatChanged(event, activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old value. For example, starting A moves 0 to 1 and reports
        // foreground, and starting B moves 1 to 2 and reports nothing.
        if (startedActivities++ == 0) {
            notifyListeners(EVENT_FOREGROUND, activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The greater-than-zero guard keeps a stop with no counted start, such as one after late
        // registration, from driving the count negative.
        if (startedActivities > 0 && --startedActivities == 0) {
            notifyListeners(EVENT_BACKGROUND, activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
