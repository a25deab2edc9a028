/*
 * Keeps one process-wide day/night state, starting at DAY, and a list of listeners; all the
 * register, add and remove variants funnel into register or unregister, and setNightModeState or
 * setNightMode tells each listener only when the state actually changes.
 */
package com.didichuxing.nightmode.sdk;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the night mode SDK (outside code that no registry serves): holds the app's day/night
 * state, which the settings set, and tells the registered listeners when it changes.
 */
public class NightModeManager {
    private static NightModeManager instance;
    private final Context context;
    private final CopyOnWriteArrayList<NightModeListener> listeners = new CopyOnWriteArrayList<>();
    private NightModeState state = NightModeState.DAY;

    private NightModeManager(Context context) {
        this.context = context;
    }

    public static synchronized NightModeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NightModeManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public NightModeState getNightModeState() {
        return state;
    }

    public NightModeState getCurrentState() {
        return state;
    }

    public void setNightModeState(NightModeState newState) {
        setNightMode(newState == NightModeState.NIGHT);
    }

    public void setNightMode(boolean night) {
        NightModeState newState = night ? NightModeState.NIGHT : NightModeState.DAY;
        if (newState == state) {
            return;
        }
        state = newState;
        for (NightModeListener listener : listeners) {
            listener.onNightModeStateChange(state);
        }
    }

    /** Registers a listener; with notifyNow it hears the current state at once. */
    public void register(NightModeListener listener, boolean notifyNow) {
        if (listener == null) {
            return;
        }
        listeners.addIfAbsent(listener);
        if (notifyNow) {
            listener.onNightModeStateChange(state);
        }
    }

    public void registerListener(NightModeListener listener, boolean notifyNow) {
        register(listener, notifyNow);
    }

    public void addListener(NightModeListener listener, boolean notifyNow) {
        register(listener, notifyNow);
    }

    public void unregister(NightModeListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(NightModeListener listener) {
        unregister(listener);
    }

    public void addObserver(NightModeListener listener, boolean notifyNow) {
        register(listener, notifyNow);
    }

    public void removeObserver(NightModeListener listener) {
        unregister(listener);
    }
}
