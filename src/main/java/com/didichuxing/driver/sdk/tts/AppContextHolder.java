package com.didichuxing.driver.sdk.tts;

import android.content.Context;

/**
 * The context the players open audio with: the one of TtsManager's config.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return TtsManager.config != null ? TtsManager.config.getContext() : null;
    }
}
