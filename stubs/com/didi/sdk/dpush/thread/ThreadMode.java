/*
 * Stand-in for the thread choice of the maker's push dispatch library (not served): a receiver
 * gets its data on the thread that delivers it, or on the main thread.
 */
package com.didi.sdk.dpush.thread;

public enum ThreadMode {
    POSTING, MAIN
}
