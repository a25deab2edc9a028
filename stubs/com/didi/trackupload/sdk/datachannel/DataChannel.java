/*
 * Stand-in for the maker's track upload SDK (not served): the channel that the app gives the SDK to
 * send its uploads on (the app's push connection).
 */
package com.didi.trackupload.sdk.datachannel;

import com.didi.sdk.tpush.protobuf.BinaryMsg;

import java.math.BigInteger;

public interface DataChannel {
    boolean isConnected();

    /** The message's sequence id, or null when it was not sent. */
    BigInteger sendMessage(int cmdId, BinaryMsg msg);

    void setChannelListener(ChannelListener listener);
}
