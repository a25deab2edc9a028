// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves. No Dart VM
// or renderer runs; the engine holds the messenger and the plug-ins. As the real engine does, it
// registers the app's generated plug-in list (io.flutter.plugins.GeneratedPluginRegistrant) when
// it is created.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Registry plugins = new Registry();
    private final TextInputChannel textInputChannel = new TextInputChannel();
    private final KeyEventChannel keyEventChannel = new KeyEventChannel();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            // no generated plug-in list: the app adds its plug-ins itself
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public TextInputChannel getTextInputChannel() {
        return textInputChannel;
    }

    public KeyEventChannel getKeyEventChannel() {
        return keyEventChannel;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return plugins;
    }

    /** Detaches every plug-in. */
    public void destroy() {
        // Only the plug-ins are let go here; the real engine's destroy also detaches its platform
        // views and Dart executor and releases its native side, none of which runs in this stub.
        for (Class<? extends FlutterPlugin> type : plugins.all.keySet().toArray(new Class[0])) {
            plugins.remove(type);
        }
    }

    private class Registry implements PluginRegistry, ActivityControlSurface {
        final Map<Class<? extends FlutterPlugin>, FlutterPlugin> all = new LinkedHashMap<>();
        ActivityPluginBinding activityBinding;

        private FlutterPlugin.FlutterPluginBinding binding() {
            // A fresh binding holding only context, engine and messenger is built on each call,
            // whereas the real registry builds one binding, with more services, and gives it to
            // every plug-in.
            return new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this, dartExecutor);
        }

        @Override
        public void add(FlutterPlugin plugin) {
            if (all.containsKey(plugin.getClass())) {
                return;
            }
            all.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding());
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return all.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return all.get(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            // Only ActivityAware plug-ins are detached from a component here; the real registry
            // also detaches plug-ins that are aware of services, broadcast receivers or content
            // providers.
            FlutterPlugin plugin = all.remove(pluginClass);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            if (plugin != null) {
                plugin.onDetachedFromEngine(binding());
            }
        }

        /** A screen attaches itself; the engine's ActivityAware plug-ins get it, a former screen is let go. */
        @Override
        public void attachToActivity(Activity activity, Lifecycle lifecycle) {
            detachFromActivity();
            activityBinding = new ActivityPluginBinding(activity, lifecycle);
            for (FlutterPlugin plugin : all.values().toArray(new FlutterPlugin[0])) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        @Override
        public void detachFromActivity() {
            if (activityBinding == null) {
                return;
            }
            activityBinding = null;
            for (FlutterPlugin plugin : all.values().toArray(new FlutterPlugin[0])) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
        }
    }
}
