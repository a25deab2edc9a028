/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): where the children of a line go along the main axis.
 */
package com.facebook.yoga;

public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND
}
