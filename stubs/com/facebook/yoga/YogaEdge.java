/*
 * Stand-in for Facebook's Yoga flexbox engine (served, but its layout runs in a native library
 * that the JVM host can't load): the edges that margins, paddings and positions apply to. START
 * and END are the left and right edges in a left-to-right layout.
 */
package com.facebook.yoga;

public enum YogaEdge {
    LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL
}
