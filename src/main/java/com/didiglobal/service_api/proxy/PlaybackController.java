/*
 * Declares querying the playing and paused states and stopping playback.
 */
package com.didiglobal.service_api.proxy;

public interface PlaybackController {
    boolean isPlaying();

    boolean isPaused();

    void stop();
}
