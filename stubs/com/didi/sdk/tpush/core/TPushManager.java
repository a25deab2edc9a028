/*
 * Stand-in for the connection of the maker's push transport library (not served). This build has
 * no push server: connect keeps the settings but no connection comes up, so the push stays
 * disconnected.
 */
package com.didi.sdk.tpush.core;

import com.didi.sdk.tpush.config.PushConfig;

public final class TPushManager {

    private static final TPushManager INSTANCE = new TPushManager();

    private volatile PushConfig config;

    private TPushManager() {
    }

    public static TPushManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void connect(PushConfig config) {
        this.config = config;
    }

    public void disconnect() {
        config = null;
    }
}
