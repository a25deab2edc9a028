/*
 * Singleton that sends every message and throwable to one Logger2 under the tag "TTS LOG". The
 * logger is read from TtsManager.config when getInstance is first called, so config must be set by
 * then.
 */
package com.didichuxing.driver.sdk.tts.log;

import com.didichuxing.driver.sdk.tts.TtsManager;

public class TtsLog {


    private Logger2 logger = TtsManager.config.getEngine();

    private TtsLog() {
    }

    public static final TtsLog getInstance() {
        return LoggerHolder.INSTANCE;
    }

    private static final class LoggerHolder {
        static final TtsLog INSTANCE = new TtsLog();
    }

    public void log(String msg) {
        logger.log("TTS LOG", msg);
    }

    public void log(Throwable t) {
        logger.log("TTS LOG", t);
    }
}
