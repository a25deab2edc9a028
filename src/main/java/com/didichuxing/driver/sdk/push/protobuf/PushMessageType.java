package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of payload that an app push message carries.
 */
public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeOrderRealtimeFeeReqV2(0x0101),
    kPushMessageTypeTravelRealtimeFeeReqV2(0x0102);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
