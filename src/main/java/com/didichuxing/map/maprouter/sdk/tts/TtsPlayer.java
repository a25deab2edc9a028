package com.didichuxing.map.maprouter.sdk.tts;

/** Speaks a map hint through the app's TTS engine and hands back its code. */
public class TtsPlayer {
    /** The code of the text that the engine took, or -1 when it took none. */
    public static int play(String text, int priority) {
        return TtsFacade.lookupCode(text, priority);
    }

    /**
     * The app's engine speaks a text to its end and has no way to cut it short, so a stop only
     * forgets the code.
     */
    public static void stop(int code) {
    }
}
