/*
 * Stand-in for the client types of the maker's track upload SDK (not served): which business
 * uploads the track.
 */
package com.didi.trackupload.sdk;

public enum TrackClientType {
    DRIVER_MEXICO, DRIVER_BRAZIL, DRIVER_AUSTRALIA
}
