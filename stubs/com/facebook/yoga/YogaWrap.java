/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): whether children that don't fit start a new line.
 */
package com.facebook.yoga;

public enum YogaWrap {
    NO_WRAP, WRAP
}
