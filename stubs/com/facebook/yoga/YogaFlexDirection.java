/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): the main axis of a node's children.
 */
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN, ROW
}
