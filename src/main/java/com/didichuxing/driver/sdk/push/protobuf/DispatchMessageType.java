package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of payload that a message to the dispatch server carries.
 */
public enum DispatchMessageType implements ProtoEnum {
    kDispatchMessageTypeDriverOrderMoneyGetReqV2(0x0301);

    private final int value;

    DispatchMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
