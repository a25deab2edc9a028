package com.didi.trackupload.sdk.storage;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

/**
 * A tracked location waiting for upload, for the client that tracked it.
 */
public class TrackNodeEntity {

    private final String clientTag;
    private final TrackLocationInfo locationInfo;

    public TrackNodeEntity(String clientTag, TrackLocationInfo locationInfo) {
        this.clientTag = clientTag;
        this.locationInfo = locationInfo;
    }

    public String getClientTag() {
        return clientTag;
    }

    public TrackLocationInfo getLocationInfo() {
        return locationInfo;
    }
}
