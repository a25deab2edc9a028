/*
 * Forwards the playback queries and stop to a PlaybackController delegate, which is looked up once
 * for the shared, lazily created instance.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class PlaybackProxy implements PlaybackController {
    private final PlaybackController delegate;

    /**
     * The short-circuit && gives false without any call when the delegate is null. With no
     * delegate, both isPlaying and isPaused are false, which looks the same as a stopped player.
     */
    @Override
    public final boolean isPlaying() {
        PlaybackController controller = this.delegate;
        boolean playing;
        playing = controller != null && controller.isPlaying();
        return playing;
    }

    @Override
    public final boolean isPaused() {
        PlaybackController controller = this.delegate;
        boolean paused;
        paused = controller != null && controller.isPaused();
        return paused;
    }

    /**
     * A no-op when there is no delegate; no error signals that nothing was stopped.
     */
    @Override
    public final void stop() {
        PlaybackController controller = this.delegate;
        if (controller != null) {
            controller.stop();
        }

    }

    private static final class InstanceHolder {
        static final PlaybackProxy INSTANCE;

        static {
            INSTANCE = new PlaybackProxy();
        }
    }

    private PlaybackProxy() {
        this.delegate = a_2.a(PlaybackController.class).a();
    }

    public static final PlaybackProxy getInstance() {
        return PlaybackProxy.InstanceHolder.INSTANCE;
    }
}
