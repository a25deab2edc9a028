// Plain stand-in for the Flutter embedding's text input plug-in (io.flutter, not served): it
// binds a view to the engine's text input channel by handling that channel's calls.
package io.flutter.plugin.editing;

import android.view.View;

import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.platform.PlatformViewsController;

public class TextInputPlugin {

    private final View view;
    private final TextInputChannel textInputChannel;
    private final PlatformViewsController platformViewsController;

    public TextInputPlugin(View view, TextInputChannel textInputChannel, PlatformViewsController platformViewsController) {
        this.view = view;
        this.textInputChannel = textInputChannel;
        this.platformViewsController = platformViewsController;
        textInputChannel.setTextInputMethodHandler(new TextInputChannel.TextInputMethodHandler() {
        });
    }
}
