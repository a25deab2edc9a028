package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of a message on the push connection.
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeAppPushMessageReq(0x0201),
    kMsgTypeCdntSvrDownReq(0x0202),
    kMsgTypeDispatchSvrNoRspReq(0x0303);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
