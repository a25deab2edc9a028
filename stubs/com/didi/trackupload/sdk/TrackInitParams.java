/*
 * Stand-in for the init parameters of the maker's track upload SDK (not served): the client info
 * the uploads carry, the channel they are sent on and who uploads.
 */
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.DataChannel;

public class TrackInitParams {

    private final TrackClientInfo clientInfo;
    private final DataChannel dataChannel;
    private final ICommonInfoDelegate commonInfoDelegate;

    private TrackInitParams(Builder builder) {
        clientInfo = builder.clientInfo;
        dataChannel = builder.dataChannel;
        commonInfoDelegate = builder.commonInfoDelegate;
    }

    public DataChannel getDataChannel() {
        return dataChannel;
    }

    public ICommonInfoDelegate getCommonInfoDelegate() {
        return commonInfoDelegate;
    }

    public TrackClientInfo getClientInfo() {
        return clientInfo;
    }

    public static class Builder {
        private TrackClientInfo clientInfo;
        private DataChannel dataChannel;
        private ICommonInfoDelegate commonInfoDelegate;

        public Builder setDataChannel(DataChannel dataChannel) {
            this.dataChannel = dataChannel;
            return this;
        }

        public Builder setCommonInfoDelegate(ICommonInfoDelegate delegate) {
            this.commonInfoDelegate = delegate;
            return this;
        }

        /** Fills what was not set: the client info from the common info's user. */
        public Builder applyDefaults() {
            if (clientInfo == null && commonInfoDelegate != null) {
                clientInfo = new TrackClientInfo(commonInfoDelegate.getUserId());
            }
            return this;
        }

        public Builder setClientInfo(TrackClientInfo clientInfo) {
            this.clientInfo = clientInfo;
            return this;
        }

        public TrackInitParams build() {
            return new TrackInitParams(this);
        }
    }
}
