package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;

/**
 * The request for a running order's fare, a Wire message.
 */
public final class DriverOrderMoneyGetReqV2 extends Message {

    private DriverOrderMoneyGetReqV2(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DriverOrderMoneyGetReqV2;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<DriverOrderMoneyGetReqV2> {
        @Override
        public DriverOrderMoneyGetReqV2 build() {
            return new DriverOrderMoneyGetReqV2(this);
        }
    }
}
