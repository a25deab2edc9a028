// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

/** How a Flutter screen attaches its engine's ActivityAware plug-ins to itself. */
public interface ActivityControlSurface {

    void attachToActivity(Activity activity, Lifecycle lifecycle);

    void detachFromActivity();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
