package com.didiglobal.lambo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didiglobal.lambo.common.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers of the traces: copies that later changes don't reach, nested maps flattened to
 * dotted keys, JSON text; and whether the app is in the foreground, counted from the activities
 * started and stopped since init.
 */
public final class MapUtils {

    private static volatile int started;

    private MapUtils() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started = Math.max(0, started - 1);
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
        });
    }

    public static boolean isForeground() {
        return started > 0;
    }

    public static String toJson(Object value) {
        return value == null ? null : JsonUtils.toJson(value);
    }

    /** A copy without null keys or values (the trace maps are concurrent and take neither). */
    public static Map<String, Object> copy(Map<String, ?> map) {
        Map<String, Object> copy = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    copy.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return copy;
    }

    /** {a={b=1}} becomes {a.b=1}. */
    public static Map<String, Object> flatten(Map<String, ?> map) {
        Map<String, Object> flat = new HashMap<>();
        flatten("", map, flat);
        return flat;
    }

    private static void flatten(String prefix, Map<?, ?> map, Map<String, Object> into) {
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = prefix + entry.getKey();
            if (entry.getValue() instanceof Map) {
                flatten(key + ".", (Map<?, ?>) entry.getValue(), into);
            } else if (entry.getValue() != null) {
                into.put(key, entry.getValue());
            }
        }
    }

    /** The map as the JSON text that a report carries. */
    public static String export(Map<String, ?> map) {
        return toJson(copy(map));
    }
}
