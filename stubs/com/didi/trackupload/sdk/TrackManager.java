/*
 * Stand-in for the entry of the maker's track upload SDK (not served): keeps the parameters it is
 * initialized with (none before init: empty ones) and one client for each client type.
 */
package com.didi.trackupload.sdk;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public final class TrackManager {

    private static final TrackManager instance = new TrackManager();
    private volatile TrackInitParams initParams = new TrackInitParams.Builder().build();
    private final Map<TrackClientType, TrackClient> clients = new EnumMap<>(TrackClientType.class);

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return instance;
    }

    public void init(Context context, TrackInitParams params) {
        initParams = params;
    }

    public TrackInitParams getInitParams() {
        return initParams;
    }

    /** The client of this type, made on first use with the token given then. */
    public synchronized TrackClient getTrackClient(TrackClientType type, String token) {
        TrackClient client = clients.get(type);
        if (client == null) {
            client = new TrackClient(type, token);
            clients.put(type, client);
        }
        return client;
    }
}
