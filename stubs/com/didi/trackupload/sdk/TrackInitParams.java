/*
 * Stand-in for the init parameters of the maker's track upload SDK (not served): the client info
 * the uploads carry.
 */
package com.didi.trackupload.sdk;

public class TrackInitParams {

    private final TrackClientInfo clientInfo;

    private TrackInitParams(Builder builder) {
        clientInfo = builder.clientInfo;
    }

    public TrackClientInfo getClientInfo() {
        return clientInfo;
    }

    public static class Builder {
        private TrackClientInfo clientInfo;

        public Builder setClientInfo(TrackClientInfo clientInfo) {
            this.clientInfo = clientInfo;
            return this;
        }

        public TrackInitParams build() {
            return new TrackInitParams(this);
        }
    }
}
