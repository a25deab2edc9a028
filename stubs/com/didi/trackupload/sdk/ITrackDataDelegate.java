/*
 * Stand-in for the maker's track upload SDK (not served): the business data that each upload carries.
 */
package com.didi.trackupload.sdk;

public interface ITrackDataDelegate {
    byte[] getTrackData();
}
