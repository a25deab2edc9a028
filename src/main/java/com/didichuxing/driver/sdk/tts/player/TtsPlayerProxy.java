/*
 * Forwards every TtsPlayer call to one SystemTtsPlayer held by a lazily created singleton. The
 * holder class is initialized on the first getInstance call, and the player reads its context from
 * TtsManager.config while being constructed, so that config must be set before then.
 */
package com.didichuxing.driver.sdk.tts.player;

import com.didichuxing.driver.sdk.tts.listener.TtsListener;

public class TtsPlayerProxy implements TtsPlayer {

    private TtsPlayer delegate;

    private TtsPlayerProxy() {
        delegate = new SystemTtsPlayer();
    }

    public static TtsPlayerProxy getInstance() {
        return PlayerHolder.INSTANCE;
    }

    private static class PlayerHolder {
        private static TtsPlayerProxy INSTANCE = new TtsPlayerProxy();
    }

    @Override
    public void init() {
        delegate.init();
    }

    @Override
    public void stopUtterance(int streamId) {
        delegate.stopUtterance(streamId);
    }

    @Override
    public boolean speak(String text, TtsListener listener, int streamId) {
        return delegate.speak(text, listener, streamId);
    }

    @Override
    public void release() {
        delegate.release();
    }
}
