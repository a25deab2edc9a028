/*
 * Single callback with no arguments, signalling that some work has finished.
 */
package com.didi.map.sdk.homepage.api;

public interface Callback {
    void onFinish();
}
