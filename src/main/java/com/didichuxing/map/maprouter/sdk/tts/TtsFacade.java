/*
 * Static holder of one TtsEngine. Each call forwards to that engine, and returns -1 or false while
 * no engine is set.
 */
package com.didichuxing.map.maprouter.sdk.tts;

import android.text.TextUtils;

/**
 * 语音外观，封装了tts引擎
 * 
 */
public class TtsFacade {

    private static TtsEngine engine = null;

    public static void setEngine(TtsEngine engine) {
        TtsFacade.engine = engine;
    }

    /**
     * Also returns -1 for empty text without reaching the engine.
     */
    public static int lookupCode(String text, int priority) {
        if (engine != null && !TextUtils.isEmpty(text)) {
            return engine.lookupTtsCode(text, priority);
        }
        return -1;
    }

    public static int playTts(int ttsType, String text, int priority) {
        if (engine != null) {
            return engine.sendTts(ttsType, text, priority);
        }
        return -1;
    }

    public static boolean isPlaying(int ttsType) {
        if (engine != null) {
            return engine.isAvailable(ttsType);
        }
        return false;
    }
}
