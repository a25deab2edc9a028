/*
 * Compares doubles with a fixed absolute tolerance of 1e-6 instead of exact equality.
 */
package com.didichuxing.map.maprouter.sdk.util;

public class DoubleUtil {
    /**
     * 判断两个 double 相等
     */
    public static boolean isNearlyEqual(double a, double b){
        double epsilon = 1e-6;
        return Math.abs(a-b) < epsilon;
    }
}
