/*
 * Stand-in for the client info of the maker's track upload SDK (not served): who uploads.
 */
package com.didi.trackupload.sdk;

public class TrackClientInfo {

    private final String userId;

    public TrackClientInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
