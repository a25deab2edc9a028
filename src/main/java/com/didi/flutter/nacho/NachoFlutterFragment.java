package com.didi.flutter.nacho;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * A Flutter page inside a screen, on the container's shared engine. The engine renders into one
 * view at a time: the fragment attaches it while resumed and lets it go when paused, and hears both
 * through {@link #onAttachFlutterEngineRenderer()} and {@link #onDetachFlutterEngineRenderer()}.
 * Its arguments name the page's initial route and the cached engine.
 */
public class NachoFlutterFragment extends FlutterFragment {

    static final String ARG_INITIAL_ROUTE = "route";
    static final String ARG_ENGINE_ID = "cached_engine_id";

    private boolean engineAttached;

    /** A page on a cached engine. */
    public static CachedEngineBuilder withCachedEngine(Class<? extends NachoFlutterFragment> fragmentClass) {
        return new CachedEngineBuilder(fragmentClass);
    }

    @Override
    public FlutterEngine getFlutterEngine() {
        String engineId = getArguments() == null ? null : getArguments().getString(ARG_ENGINE_ID);
        FlutterEngine engine = engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
        return engine != null ? engine : Nacho.get().getEngine();
    }

    public String getInitialRoute() {
        String route = getArguments() == null ? null : getArguments().getString(ARG_INITIAL_ROUTE);
        return route == null ? "/" : route;
    }

    @Override
    public void onResume() {
        super.onResume();
        attachToEngine();
    }

    @Override
    public void onPause() {
        super.onPause();
        detachFromEngine();
    }

    /** Lets the engine render into this page's view again. */
    public void attachToEngine() {
        FlutterView view = flutterView();
        FlutterEngine engine = getFlutterEngine();
        if (view == null || engine == null) {
            return;
        }
        view.attachToFlutterEngine(engine);
        engineAttached = true;
        onAttachFlutterEngineRenderer();
    }

    public void detachFromEngine() {
        FlutterView view = flutterView();
        if (view == null || !engineAttached) {
            return;
        }
        view.detachFromFlutterEngine();
        engineAttached = false;
        onDetachFlutterEngineRenderer();
    }

    public void onAttachFlutterEngineRenderer() {
    }

    public void onDetachFlutterEngineRenderer() {
    }

    private FlutterView flutterView() {
        return getView() == null ? null : getView().findViewById(FLUTTER_VIEW_ID);
    }

    /** Builds a page fragment on a cached engine. */
    public static class CachedEngineBuilder {
        private final Class<? extends NachoFlutterFragment> fragmentClass;
        private String engineId;
        private String initialRoute = "/";

        CachedEngineBuilder(Class<? extends NachoFlutterFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineBuilder cachedEngineId(String engineId) {
            this.engineId = engineId;
            return this;
        }

        public CachedEngineBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends NachoFlutterFragment> T build() {
            Fragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create the page " + fragmentClass.getName(), e);
            }
            Bundle arguments = new Bundle();
            arguments.putString(ARG_INITIAL_ROUTE, initialRoute);
            arguments.putString(ARG_ENGINE_ID, engineId);
            fragment.setArguments(arguments);
            return (T) fragment;
        }
    }
}
