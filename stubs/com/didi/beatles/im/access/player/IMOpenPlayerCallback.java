/*
 * Stand-in for the IM SDK's voice player callback (not served): told when playing starts, ends,
 * fails or is stopped.
 */
package com.didi.beatles.im.access.player;

public class IMOpenPlayerCallback {
    public void onStart() {
    }

    public void onCompletion() {
    }

    public void onError() {
    }

    public void onStop() {
    }
}
