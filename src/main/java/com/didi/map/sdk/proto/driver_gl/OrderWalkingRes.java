/*
 * Wraps a single optional PsgPosition in a Wire message built through the nested Builder. If
 * psgPos is never set, build() yields a response whose psgPos is null.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The answer to an order-walking request: the passenger's position, when the service knows it.
 */
public final class OrderWalkingRes extends Message {
    /**
     * Tag 1 with the default datatype, so the position is encoded as a nested PsgPosition message.
     */
    @ProtoField(tag = 1)
    public final PsgPosition psgPos;

    private OrderWalkingRes(Builder builder) {
        this.psgPos = builder.psgPos;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OrderWalkingRes> {
        public PsgPosition psgPos;

        public Builder() {
        }

        public Builder psgPos(PsgPosition psgPos) {
            this.psgPos = psgPos;
            return this;
        }

        @Override
        public OrderWalkingRes build() {
            return new OrderWalkingRes(this);
        }
    }
}
