package com.didichuxing.driver.sdk.tts;

/**
 * Told when a speech starts and when it ends, with the id of its request.
 */
public interface PlayCallback {

    void onStart(int id);

    void onEnd(int id);
}
