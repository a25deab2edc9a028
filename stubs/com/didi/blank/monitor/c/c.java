/*
 * Stand-in for a helper of the maker's blank-page monitor (not served), under its short name:
 * a(strategy) reads an execution strategy such as "2,1,3", the seconds to wait before each check
 * (each counted from the one before); entries that are not whole numbers are skipped.
 */
package com.didi.blank.monitor.c;

import java.util.ArrayList;
import java.util.List;

public final class c {

    private c() {
    }

    public static List<Integer> a(String strategy) {
        List<Integer> delays = new ArrayList<>();
        if (strategy == null) {
            return delays;
        }
        for (String part : strategy.split(",")) {
            try {
                delays.add(Math.max(0, Integer.parseInt(part.trim())));
            } catch (NumberFormatException e) {
                // not a delay
            }
        }
        return delays;
    }
}
