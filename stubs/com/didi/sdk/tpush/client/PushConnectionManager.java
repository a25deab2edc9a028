/*
 * Stand-in for the connection state of the maker's push library (not served). This build has no
 * push server, so the connection is never up and its listeners hear no change.
 */
package com.didi.sdk.tpush.client;

public final class PushConnectionManager {
    private static final PushConnectionManager INSTANCE = new PushConnectionManager();
    private final java.util.List<ConnStateListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Told when the connection comes up or goes down. */
    public interface ConnStateListener {
        void onConnStateChanged(boolean connected);
    }

    private PushConnectionManager() {
    }

    public static PushConnectionManager getInstance() {
        return INSTANCE;
    }

    public void addConnStateListener(ConnStateListener listener) {
        listeners.add(listener);
    }

    public boolean isConnected() {
        return false;
    }
}
