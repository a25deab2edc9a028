/*
 * Tracks whether the app has any started activity and tells listeners when that changes. Once
 * register attaches the lifecycle callbacks to the Application, each start adds the activity to a
 * list and each stop removes it. Going from an empty list to one entry notifies state 1, and going
 * back to empty notifies state 0. The single instance comes from getInstance and is created lazily
 * when the holder class first loads.
 */
package com.didi.sdk.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class ActivityTracker {
    /**
     * Holds activities between onActivityStarted and onActivityStopped; a stop removes only the
     * first matching entry.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    private ArrayList<StateListener> listeners = new ArrayList<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleAdapter() {

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the add, so only the first of several started activities triggers
            // state 1.
            if (activities.isEmpty()) {
                notifyListeners(1);
            }
            activities.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activities.remove(activity);
            // Checked after the remove, so state 0 fires only when the last started activity
            // stops.
            if (activities.isEmpty()) {
                notifyListeners(0);
            }
        }

    };

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return Holder.INSTANCE;
    }

    void register(Application context) {
        context.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    void addListener(StateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void notifyListeners(int state) {
        // Listeners are copied under the lock and called outside it, so a listener may call
        // addListener without a ConcurrentModificationException.
        List<StateListener> cloned = new ArrayList<>();
        synchronized (listeners) {
            cloned.addAll(listeners);
        }
        for (StateListener listener : cloned) {
            listener.onStateChanged(state);
        }
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

    private static class Holder {
        private static ActivityTracker INSTANCE = new ActivityTracker();
    }

}
