/*
 * Lazily created singleton that persists one flag, whether traffic events are shown, in private
 * shared preferences as the int 1 or 0, defaulting to hidden.
 */
package com.didichuxing.map.maprouter.sdk.traffic;

import android.content.Context;
import android.content.SharedPreferences;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class TrafficLayerPrefs {
    private static volatile TrafficLayerPrefs instance;

    private SharedPreferences prefs;

    private TrafficLayerPrefs(Context context) {
        if (context != null) {
            prefs = AssitHookUtil.getSharedPreferences(context.getApplicationContext(), "global_traffic_Layer_pref", Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; only the first
     * context counts, and if it is null prefs stays null, so the setter does nothing and the
     * getter returns false.
     */
    public static TrafficLayerPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficLayerPrefs.class) {
                if (instance == null) {
                    instance = new TrafficLayerPrefs(context);
                }
            }
        }
        return instance;
    }

    public void setTrafficEventVisible(boolean isVisible) {
        if (prefs != null) {
            prefs.edit().putInt("show_traffic_event", isVisible ? 1 : 0).apply();
        }
    }

    public boolean isTrafficEventVisible() {
        return prefs != null && prefs.getInt("show_traffic_event", 0) == 1;
    }

}
