/*
 * Playback outcome callbacks, each naming the request by its response id.
 */
package com.didichuxing.driver.sdk.tts.listener;

public interface TtsListener {
    public void onError(int responseId);

    public void onComplete(int responseId);

    public void onStop(int responseId);
}
