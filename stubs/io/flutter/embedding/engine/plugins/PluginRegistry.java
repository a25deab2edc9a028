// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.embedding.engine.plugins;

/** The plug-ins of one engine, by class. */
public interface PluginRegistry {

    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);
}
