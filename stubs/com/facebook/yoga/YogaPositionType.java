/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): a child in the flow of its siblings, or placed by its offsets.
 */
package com.facebook.yoga;

public enum YogaPositionType {
    RELATIVE, ABSOLUTE
}
