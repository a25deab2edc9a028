/*
 * Stand-in for the map business interface's (maker's, not served) input to a location's extra
 * point data.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public final class TrackExtraPointParam {
    final DIDILocation location;

    private TrackExtraPointParam(Builder b) {
        location = b.location;
    }

    public static final class Builder {
        private DIDILocation location;

        public Builder location(DIDILocation v) { location = v; return this; }

        public TrackExtraPointParam build() {
            return new TrackExtraPointParam(this);
        }
    }
}
