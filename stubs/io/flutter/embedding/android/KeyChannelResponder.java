// Plain stand-in for the Flutter embedding (io.flutter, not served): hands key events to the key
// event channel; no engine runs here to receive them.
package io.flutter.embedding.android;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;

public class KeyChannelResponder {

    private final KeyEventChannel keyEventChannel;

    public KeyChannelResponder(KeyEventChannel keyEventChannel) {
        this.keyEventChannel = keyEventChannel;
    }
}
