// Plain stand-in for the Flutter engine's key event channel (io.flutter, not served).
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
}
