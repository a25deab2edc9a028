/*
 * Pause and resume operations a recorder can offer to callers.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public interface RecorderControl {
    void pause();
    void resume();
}
