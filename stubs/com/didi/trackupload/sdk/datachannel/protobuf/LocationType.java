/*
 * Stand-in for the protocol of the maker's track upload SDK (not served): where a location came
 * from.
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

public enum LocationType {
    LOC_GPS,
    LOC_NET,
    LOC_OTHER
}
