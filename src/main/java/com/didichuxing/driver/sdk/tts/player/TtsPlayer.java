/*
 * Speech backend contract: speak tells whether text was accepted; stopUtterance and release end
 * playback.
 */
package com.didichuxing.driver.sdk.tts.player;

import com.didichuxing.driver.sdk.tts.listener.TtsListener;

interface TtsPlayer {

    void init();

    void stopUtterance(int streamId);

    boolean speak(String text, TtsListener listener, int streamId);

    void release();
}
