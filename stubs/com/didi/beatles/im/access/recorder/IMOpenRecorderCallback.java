/*
 * Stand-in for the IM SDK's voice recorder callback (not served): told the recording's file and
 * length in seconds when it stops.
 */
package com.didi.beatles.im.access.recorder;

public class IMOpenRecorderCallback {
    public void onRecorderFinish(String path, int duration) {
    }
}
