/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): where a child sits on the cross axis.
 */
package com.facebook.yoga;

public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE
}
