/*
 * Builds MapMatcher engines by loading their classes by name at runtime, so neither implementation
 * is needed at compile time.
 */
package com.didi.map.sdk.nav.inertia;

import com.didi.common.map.util.DLog;

public final class MatcherFactory {

    /**
     * Returns null if the class is missing, has no public no-argument constructor or fails to
     * construct (each logged), or if it does not implement MapMatcher (not logged).
     */
    public static MapMatcher createDiDiNav() {
        try {
            Class<?> klass = Class.forName("com.map.sdk.nav.libc.jni.DiDiNavWrapper");
            Object instance = klass.getConstructor().newInstance();
            if (instance instanceof MapMatcher) {
                return (MapMatcher) instance;
            }
        } catch (Exception e) {
            DLog.d("MatcherFactory", "createDiDiNav: %s", e.toString());
        }

        return null;
    }

    /**
     * Same lookup and null rules as createDiDiNav, for another class.
     */
    public static MapMatcher createHawaiiMatcher() {
        try {
            Class<?> klass = Class.forName("com.map.sdk.nav.hawaii.HawaiiMatcherV2");
            Object instance = klass.getConstructor().newInstance();
            if (instance instanceof MapMatcher) {
                return (MapMatcher) instance;
            }
        } catch (Exception e) {
            DLog.d("MatcherFactory", "createHawaiiMatcher: %s", e.toString());
        }

        return null;
    }
}
