/*
 * Stand-in for the map business interface's (maker's, not served) input to a location's extra
 * message data.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public final class TrackExtraMessageParam {
    final String userId;
    final String bizId;
    final DIDILocation location;
    final int source;

    private TrackExtraMessageParam(Builder b) {
        userId = b.userId;
        bizId = b.bizId;
        location = b.location;
        source = b.source;
    }

    public static final class Builder {
        private String userId;
        private String bizId;
        private DIDILocation location;
        private int source;

        public Builder userId(String v) { userId = v; return this; }
        public Builder bizId(String v) { bizId = v; return this; }
        public Builder location(DIDILocation v) { location = v; return this; }
        public Builder source(int v) { source = v; return this; }

        public TrackExtraMessageParam build() {
            return new TrackExtraMessageParam(this);
        }
    }
}
