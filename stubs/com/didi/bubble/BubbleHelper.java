/*
 * Plain stand-in for the maker's floating bubble library (not served): a bubble that floats over
 * the activity it is attached to. It keeps the activity until released and draws nothing.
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

    public boolean isAttached() {
        return attached != null && attached.get() != null;
    }
}
