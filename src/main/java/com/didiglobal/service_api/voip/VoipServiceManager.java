package com.didiglobal.service_api.voip;

/**
 * Keeps the VoIP session of the order being served: one at a time, started with the order's
 * session id and stopped when the order leaves the pick-up states.
 */
public final class VoipServiceManager {
    private static final VoipServiceManager INSTANCE = new VoipServiceManager();

    private String sessionId;

    public static VoipServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new session replaces the one running.
     */
    public synchronized void startSession(String id) {
        sessionId = id;
    }

    public synchronized void stopSession() {
        sessionId = null;
    }

}
