/*
 * Reads the navigation matcher's settings from a single experiment toggle. Each public getter
 * passes its own parameter name to number(), which does the lookup, and then turns the result into
 * the type the matcher takes. No value is kept between calls.
 */
package com.didi.map.sdk.nav.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The navigation matcher's settings from the driver navigation experiment, each under the
 * matcher's own name; without the experiment (or a value) each is 0 or off, which leaves the
 * matcher's default.
 */
public final class MapMatchParams {
    private static final String TOGGLE = "global_map_navbase_driver_opt_ab_1102";

    private MapMatchParams() {
    }

    /**
     * Looks the toggle up again on every call. A missing or disallowed toggle, no experiment, or
     * an absent parameter all give 0.
     */
    private static Number number(String name) {
        IToggle toggle = Apollo.getToggle(TOGGLE);
        ApolloParams params = toggle != null && toggle.allow() ? toggle.getExperiment() : null;
        Object value = params == null ? null : params.getParam(name, (Object) 0);
        // Any value that is not a Number also falls back to 0, even a numeric-looking string such
        // as "5".
        return value instanceof Number ? (Number) value : 0;
    }

    public static int getFilterAccuracy() {
        // intValue truncates toward zero, so an experiment value of 3.7 gives 3.
        return number("filterAccuracy").intValue();
    }

    public static float getMinOffsetRadius() {
        return number("m_Min_offsetRadius").floatValue();
    }

    public static float getMaxOffsetRadius() {
        return number("m_Max_offsetRadius").floatValue();
    }

    public static float getYawMinOffsetRadius() {
        return number("yaw_Min_offsetRadius").floatValue();
    }

    public static float getYawMaxOffsetRadius() {
        return number("yaw_Max_offsetRadius").floatValue();
    }

    public static float getValidAngleDiff() {
        return number("m_valid_angleDiff").floatValue();
    }

    public static float getYawValidAngleDiff() {
        return number("yaw_valid_angleDiff").floatValue();
    }

    public static float getYawDirectSpeed() {
        return number("yaw_direct_speed").floatValue();
    }

    public static float getYawOutWayCredit() {
        return number("yaw_outWay_credit").floatValue();
    }

    public static float getYawAccuracyOffset() {
        return number("yaw_accuracy_offset").floatValue();
    }

    public static int getCornerYawStrategy() {
        return number("corner_yaw_strategy").intValue();
    }

    public static float getCornerYawDistanceRatio() {
        return number("corner_yaw_distance_ratio").floatValue();
    }

    public static boolean isJumpFilterEnabled() {
        // Only an int part of exactly 1 turns this on. For example, 1.9 truncates to 1 and gives
        // true, while 2 or 0 give false.
        return number("enableJumpFilter").intValue() == 1;
    }
}
