// Plain stand-in for the Flutter engine's text input channel (io.flutter, not served): it holds
// the handler of the text input calls that the engine would send.
package io.flutter.embedding.engine.systemchannels;

public class TextInputChannel {

    /** Hears the text input calls of the engine. */
    public interface TextInputMethodHandler {
    }

    private TextInputMethodHandler textInputMethodHandler;

    public void setTextInputMethodHandler(TextInputMethodHandler textInputMethodHandler) {
        this.textInputMethodHandler = textInputMethodHandler;
    }
}
