/*
 * Loads diversion settings once, in the static initializer, from the map_driver_nav_diversion_0210
 * lookup: an enabled flag, comma-separated from and to lists, and a usage count. The getters cap
 * what they expose, limiting each list to its first five entries and the count to 10.
 */
package com.didi.map.common.diversion;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiversionConfig {
    private static final boolean enabled;
    private static final List<String> fromList = new ArrayList<>();
    private static final List<String> toList = new ArrayList<>();
    private static int usageCount = 8;


    public static List<String> getFromList() {
        // Returns a view, not a copy: with seven entries, subList(0, 5) yields the first five,
        // still backed by the static list.
        if (!fromList.isEmpty() && fromList.size() > 5) {
            return fromList.subList(0, 5);
        }
        return fromList;
    }

    public static List<String> getToList() {
        if (!toList.isEmpty() && toList.size() > 5) {
            return toList.subList(0, 5);
        }
        return toList;
    }

    public static int getUsageCount() {
        return Math.min(10, usageCount);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    static {
        l exp = a_2.a("map_driver_nav_diversion_0210");
        enabled = exp != null && exp.c();
        if (enabled) {
            j params = exp.d();
            String from = params.a("from", "");
            String to = params.a("to", "");
            if (!TextUtils.isEmpty(from)) {
                // Pieces are kept untrimmed, and "a,,b" adds an empty middle entry.
                fromList.addAll(Arrays.asList(from.split(",")));
            }
            if (!TextUtils.isEmpty(to)) {
                toList.addAll(Arrays.asList(to.split(",")));
            }
            // Unlike the field default of 8, a missing usage_count here yields 0.
            usageCount = params.a("usage_count", 0);
        }
    }

}
