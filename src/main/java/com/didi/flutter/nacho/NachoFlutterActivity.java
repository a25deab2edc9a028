/*
 * A screen hosting one Flutter page on an engine that several screens may share. onCreate finds
 * the engine named in its intent, or else the container's own, attaches the engine's
 * activity-aware plug-ins to itself, and registers with the activity controller so Dart's
 * "closePage" reaches the top screen. The static map records which screen holds each engine, so a
 * screen takes the engine back on resume and before a result, and lets go on destroy only if it
 * still holds it. IntentBuilder writes the extras that the getters read back.
 */
package com.didi.flutter.nacho;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen that shows a Flutter page: it runs on the container's cached engine, attaches the
 * engine's plug-ins to itself while it lives, and hands them the results of what they start.
 * Its intent names the page's initial route and arguments.
 */
public class NachoFlutterActivity extends FragmentActivity {

    /**
     * These keys are shared by IntentBuilder.build and the readers below; changing one side alone
     * loses the value.
     */
    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String EXTRA_ENGINE_ID = "cached_engine_id";
    static final String EXTRA_ARGUMENTS = "_nacho_params";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";

    /**
     * May stay null when the cache has no such engine and the container was never started, since
     * getEngine returns null then; each use checks.
     */
    private FlutterEngine engine;

    /** The screen each engine's plug-ins are attached to. */
    private static final Map<FlutterEngine, NachoFlutterActivity> ATTACHED = new HashMap<>();

    public static IntentBuilder builder(Class<? extends NachoFlutterActivity> activityClass) {
        return new IntentBuilder(activityClass);
    }

    /** A screen on the container's engine. */
    public static IntentBuilder withCachedEngine(Class<? extends NachoFlutterActivity> activityClass) {
        return new IntentBuilder(activityClass).engineId(Nacho.getConfig().getEngineId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact name "transparent" clears the window background; a missing extra or
        // "opaque" keeps the theme's.
        if (FlutterActivityLaunchConfigs.BackgroundMode.transparent.name()
                .equals(getIntent().getStringExtra(EXTRA_BACKGROUND_MODE))) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        String engineId = getIntent().getStringExtra(EXTRA_ENGINE_ID);
        engine = engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
        // A missing id or an engine no longer cached falls back to the container, which starts its
        // engine now if needed.
        if (engine == null) {
            engine = Nacho.get().getEngine();
        }
        attachEngine();
        Nacho.get().getActivityController().onCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen on the same engine may have taken it while this one was behind; resuming
        // takes it back.
        attachEngine();
    }

    private void attachEngine() {
        // Skips a screen that already holds the engine. Example: A attaches, B attaches, B is
        // destroyed and removes the entry, then A resumes, finds null and attaches again.
        if (engine != null && ATTACHED.get(engine) != this) {
            engine.getActivityControlSurface().attachToActivity(this, getLifecycle());
            ATTACHED.put(engine, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive before onResume, so the engine is taken first so that this screen's
        // plug-ins get it.
        attachEngine();
        if (engine != null) {
            engine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        Nacho.get().getActivityController().onDestroyed(this);
        // A screen whose engine another screen has taken leaves it attached to that one.
        if (engine != null && ATTACHED.get(engine) == this) {
            engine.getActivityControlSurface().detachFromActivity();
            ATTACHED.remove(engine);
        }
        super.onDestroy();
    }

    public String getInitialRoute() {
        String route = getIntent().getStringExtra(EXTRA_INITIAL_ROUTE);
        return route == null ? "/" : route;
    }

    /** The page's arguments; empty when it has none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getArguments() {
        Serializable arguments = getIntent().getSerializableExtra(EXTRA_ARGUMENTS);
        // Null or any non-Map value gives a new empty map, so callers need not check.
        return arguments instanceof Map ? (Map<String, Object>) arguments : new HashMap<>();
    }

    /** Builds the intent that opens a Flutter screen. */
    public static class IntentBuilder {
        private final Class<? extends NachoFlutterActivity> activityClass;
        private String engineId;
        private String initialRoute = "/";
        private HashMap<String, Object> arguments;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode =
                FlutterActivityLaunchConfigs.BackgroundMode.opaque;

        public IntentBuilder(Class<? extends NachoFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public IntentBuilder engineId(String engineId) {
            this.engineId = engineId;
            return this;
        }

        @SuppressWarnings("unchecked")
        public IntentBuilder params(HashMap params) {
            this.arguments = params;
            return this;
        }

        public IntentBuilder arguments(HashMap<String, Object> arguments) {
            this.arguments = arguments;
            return this;
        }

        public IntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public IntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass)
                    .putExtra(EXTRA_INITIAL_ROUTE, initialRoute)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            // Without an id, onCreate uses the container's engine.
            if (engineId != null) {
                intent.putExtra(EXTRA_ENGINE_ID, engineId);
            }
            if (arguments != null) {
                intent.putExtra(EXTRA_ARGUMENTS, arguments);
            }
            return intent;
        }
    }
}
