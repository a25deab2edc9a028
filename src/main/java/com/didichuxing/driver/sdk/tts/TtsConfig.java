package com.didichuxing.driver.sdk.tts;

import android.content.Context;

import com.didichuxing.driver.sdk.tts.log.Logger2;

/**
 * What TtsManager speaks with: the context, whether speech is on, and the sink of the engine's
 * log (TtsLog writes to it).
 */
public final class TtsConfig {

    private final Context context;
    private final Logger2 engine;
    private volatile boolean enabled;

    public TtsConfig(Context context, boolean enabled, Logger2 engine) {
        this.context = context;
        this.enabled = enabled;
        this.engine = engine;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Logger2 getEngine() {
        return engine;
    }
}
