/*
 * Collects the settings for a TtsConfig; build copies them into a new config on each call.
 */
package com.didichuxing.driver.sdk.tts.config;

import android.content.Context;

import com.didichuxing.driver.sdk.tts.TtsConfig;
import com.didichuxing.driver.sdk.tts.log.Logger2;

/**
 * Builds TtsManager's config for a context: speech off and no log sink unless set.
 */
public final class TtsConfigBuilder {

    private final Context context;
    /**
     * These stay false and null unless set, so a config built without withEnabled keeps speech off
     * and has no log sink.
     */
    private boolean enabled;
    private Logger2 logger;

    public TtsConfigBuilder(Context context) {
        this.context = context;
    }

    public TtsConfigBuilder withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TtsConfigBuilder withLogger(Logger2 logger) {
        this.logger = logger;
        return this;
    }

    public TtsConfig build() {
        return new TtsConfig(context, enabled, logger);
    }
}
