package com.didichuxing.driver.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Frees a closing screen's views. A view cache would keep them for the next launch, but nothing in
 * this app pre-inflates views into one, so caching is off and a released view is only detached
 * from its parent.
 */
public final class ViewCacheHelper {

    private ViewCacheHelper() {
    }

    public static boolean isEnabled(Context context) {
        return false;
    }

    /** The activity's content view, or null before it has one. */
    public static View getRootView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    public static View getCache(Context context) {
        return null;
    }

    public static void release(boolean cache, View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
