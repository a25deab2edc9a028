package com.didichuxing.driver.sdk.tts;

import java.util.List;

/**
 * The speech engine behind TtsManager. The speak calls return the id of the request, or -1 when
 * nothing was queued.
 */
public interface TtsPlayerApi {

    int speak(String text, Priority priority, PlayCallback callback);

    int speakList(List<PlayData> list, Priority priority, PlayCallback callback);

    int speakBytes(byte[] data, Priority priority, PlayCallback callback);

    void stop();

    void cancel(int id);

    void speakResource(int id, Priority priority);

    void speakResourceWithCallback(int id, Priority priority, PlayCallback callback);

    int speakUnfiltered(String text, Priority priority, PlayCallback callback);

    void cancelAll();

    int speakNext(String text, Priority priority, PlayCallback callback);

    void pause();

    int speakNextUnfiltered(String text, Priority priority, PlayCallback callback);
}
