// Plain stand-in for the Flutter embedding (io.flutter, not served): the keyboard manager of a
// Flutter view, holding its text input plug-in and key responders.
package io.flutter.embedding.android;

import android.view.View;

import io.flutter.plugin.editing.TextInputPlugin;

public class KeyboardManager {

    private final View view;
    private final TextInputPlugin textInputPlugin;
    private final KeyChannelResponder[] responders;

    public KeyboardManager(View view, TextInputPlugin textInputPlugin, KeyChannelResponder[] responders) {
        this.view = view;
        this.textInputPlugin = textInputPlugin;
        this.responders = responders;
    }
}
