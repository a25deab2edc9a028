/*
 * Stand-in for the maker's track upload SDK (not served): a listener that the SDK hands its data
 * channel; no member of it is called.
 */
package com.didi.trackupload.sdk.datachannel;

public interface ChannelListener {
}
