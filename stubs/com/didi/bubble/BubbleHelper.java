/*
 * Stand-in for the maker's floating bubble library (not served): while the driver heads to the
 * pick-up, the serving screen attaches the bubble to its activity and releases it afterwards. No
 * bubble is drawn here; it keeps the activity it is attached to until released.
 */
package com.didi.bubble;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class BubbleHelper {

    private WeakReference<Activity> attached;

    public void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public void release() {
        attached = null;
    }
}
