/*
 * Plain stand-in for the IM SDK's microphone level (not served; a device): there is no microphone
 * here, so the level is the lowest.
 */
package com.didi.beatles.im.common;

public final class IMRecordLevel {
    private IMRecordLevel() {
    }

    public static int current() {
        return 0;
    }
}
