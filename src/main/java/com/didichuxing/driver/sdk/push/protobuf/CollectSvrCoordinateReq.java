package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;

/**
 * The driver's coordinate report to the collect server, a Wire message; its collectors fill the
 * builder.
 */
public final class CollectSvrCoordinateReq extends Message {

    private CollectSvrCoordinateReq(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CollectSvrCoordinateReq;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {
        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}
