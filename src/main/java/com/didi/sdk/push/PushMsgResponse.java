package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

/**
 * An app push message as it arrives: the decoded envelope and the raw bytes it came in.
 */
public final class PushMsgResponse {

    private final PushMsg pushMsg;
    private final byte[] data;

    public PushMsgResponse(PushMsg pushMsg, byte[] data) {
        this.pushMsg = pushMsg;
        this.data = data;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public byte[] getData() {
        return data;
    }
}
