/*
 * Speech backend contract that TtsFacade uses to look up, send and check prompts.
 */
package com.didichuxing.map.maprouter.sdk.tts;

public interface TtsEngine {

    int lookupTtsCode(String text, int priority);

    int sendTts(int ttsType, String text, int priority);

    boolean isAvailable(int ttsType);

}
