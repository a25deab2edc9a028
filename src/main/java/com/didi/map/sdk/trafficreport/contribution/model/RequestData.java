package com.didi.map.sdk.trafficreport.contribution.model;

import java.io.Serializable;

/**
 * Who asks for the report history: the user, the report source and the app version and token
 * that every event request carries.
 */
public class RequestData implements Serializable {
    public final long userId;
    public final int source;
    public final String didiVersion;
    public final String token;

    public RequestData(long userId, int source, String didiVersion, String token) {
        this.userId = userId;
        this.source = source;
        this.didiVersion = didiVersion;
        this.token = token;
    }
}
