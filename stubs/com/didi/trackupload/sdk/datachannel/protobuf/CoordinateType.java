/*
 * Stand-in for the protocol of the maker's track upload SDK (not served): coordinate systems.
 */
package com.didi.trackupload.sdk.datachannel.protobuf;

public enum CoordinateType {
    WGS_84,
    GCJ_02
}
