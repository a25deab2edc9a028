/*
 * Logging sink that takes a tag with either a text message or a throwable.
 */
package com.didichuxing.driver.sdk.tts.log;

public interface Logger2 {
    void log(String tag, String msg);

    void log(String tag, Throwable throwable);
}
