// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.embedding.engine.plugins.activity;

/** A plug-in that is told when the engine is attached to an activity and detached from it. */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
