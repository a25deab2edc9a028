/*
 * Stand-in for the connection state of the maker's push library (not served). This build has no
 * push server, so the connection is never up.
 */
package com.didi.sdk.tpush.client;

public final class PushConnectionManager {
    private static final PushConnectionManager INSTANCE = new PushConnectionManager();

    private PushConnectionManager() {
    }

    public static PushConnectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }
}
