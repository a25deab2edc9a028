/*
 * Stand-in for the protocol of the maker's map track data (not served): the extra data of a
 * tracked point (its provider and whether it was mocked).
 */
package com.garvidor.didi.protobuf;

public final class MapTrackExtraPointData {
    public final String provider;
    public final Boolean mocked;

    public MapTrackExtraPointData(String provider, Boolean mocked) {
        this.provider = provider;
        this.mocked = mocked;
    }
}
