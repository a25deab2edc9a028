/*
 * Holds a session id and key, an OidPidPair list, a source label and an enabled flag, with no
 * setters after construction. The list is stored as given, not copied, so later changes by the
 * caller show through.
 */
package com.didi.map.sdk.navtracker;

import com.didi.map.sdk.proto.driver_gl.OidPidPair;

import java.util.List;

public class TrackerParams {
    private String sessionKey;
    private List<OidPidPair> oidPidPairs;
    private String sessionId;
    private String source;
    private boolean enabled;

    /**
     * Defaults enabled to false and, through the next constructor, source to "GoogleNavSDK".
     */
    public TrackerParams(String sessionId, String sessionKey, List<OidPidPair> oidPidPairs) {
        this(sessionId, sessionKey, oidPidPairs, false);
    }

    /**
     * Fixes source to "GoogleNavSDK"; use the five-argument constructor for any other source.
     */
    public TrackerParams(String sessionId, String sessionKey, List<OidPidPair> oidPidPairs, boolean enabled) {
        this(sessionId, sessionKey, oidPidPairs, "GoogleNavSDK", enabled);
    }

    /**
     * Stores every argument exactly as given, without null checks.
     */
    public TrackerParams(String sessionId, String sessionKey, List<OidPidPair> oidPidPairs, String source, boolean enabled) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.oidPidPairs = oidPidPairs;
        this.source = source;
        this.enabled = enabled;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public List<OidPidPair> getOidPidPairs() {
        return oidPidPairs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
