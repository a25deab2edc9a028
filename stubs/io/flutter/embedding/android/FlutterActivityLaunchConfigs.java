// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {

    /** Whether a Flutter screen draws an opaque background or lets the screen below show. */
    public enum BackgroundMode {
        opaque,
        transparent
    }

    private FlutterActivityLaunchConfigs() {
    }
}
