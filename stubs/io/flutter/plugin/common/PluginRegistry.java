// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    /** Gets the results of activities that the host activity started; true consumes the result. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
