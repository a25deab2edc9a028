/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): makes the Java nodes of the stand-in.
 */
package com.facebook.yoga;

public abstract class YogaNodeFactory {

    public static YogaNode create() {
        return new YogaNode();
    }
}
