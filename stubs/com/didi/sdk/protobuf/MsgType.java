/*
 * Stand-in for the protocol of the maker's push client (not served): the message types of the
 * push connection.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

public enum MsgType implements ProtoEnum {
    kMsgTypeAppPushMessageReq(0x0201),
    kMsgTypeTransRsp(0x0302);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
