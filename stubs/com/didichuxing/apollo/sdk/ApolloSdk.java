/*
 * Stand-in for the maker's feature toggle SDK (Apollo, not served). A small working replacement:
 * the toggles this device received are kept in the "apollo_toggles" preferences, one JSON object
 * {"allow": bool, "params": {...}} per toggle name; init reads them and tells the load listeners.
 * There is no toggle server here, so nothing is fetched, and a toggle not in the store is off.
 */
package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.apollo.sdk.observer.OnStateChangeListener;
import com.didichuxing.apollo.sdk.observer.OnToggleLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApolloSdk {

    public static final String STORE = "apollo_toggles";

    private static final Map<String, ApolloExperiment> toggles = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<OnToggleLoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    private static volatile String serverUrl;

    private ApolloSdk() {
    }

    private static volatile com.didichuxing.apollo.sdk.params.RequestParamsHandler requestParamsHandler;

    /** The hook that fills each toggle request's common parameters; with no server, kept only. */
    public static void setRequestParamsHandler(com.didichuxing.apollo.sdk.params.RequestParamsHandler handler) {
        requestParamsHandler = handler;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /** Reads the stored toggles, replacing those held, and tells the load listeners. */
    public static void init(Context context) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        toggles.clear();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                toggles.put(entry.getKey(), new ApolloExperiment(entry.getKey(), json.optBoolean("allow"),
                        new ApolloParams(json.optJSONObject("params"))));
            } catch (JSONException e) {
                // a malformed entry counts as a toggle that is off
            }
        }
        for (OnToggleLoadListener listener : loadListeners) {
            listener.onLoaded();
        }
        for (OnStateChangeListener listener : stateListeners) {
            listener.onStateChanged();
        }
    }

    /** init with the application that is running. */
    public static void init() {
        try {
            init((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ApolloExperiment getToggle(String name) {
        ApolloExperiment toggle = toggles.get(name);
        return toggle != null ? toggle : new e_2(name);
    }

    public static ApolloExperiment getSwitch(String name) {
        return getToggle(name);
    }

    public static ApolloExperiment getToggle(String name, boolean recordExposure) {
        return getToggle(name);
    }

    public static ApolloExperiment queryToggle(String name, boolean recordExposure) {
        return getToggle(name);
    }

    /** A namespace of toggles, which is on as its toggle of that name is. */
    public static ApolloExperiment getNamespace(String name) {
        return getToggle(name);
    }

    public static ApolloExperiment getExperiment(String name) {
        return getToggle(name);
    }

    public static ApolloExperiment getExperiment(String name, boolean recordExposure) {
        return getToggle(name);
    }

    public static void addOnToggleLoadListener(OnToggleLoadListener listener) {
        loadListeners.add(listener);
    }

    public static void addOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }
}
