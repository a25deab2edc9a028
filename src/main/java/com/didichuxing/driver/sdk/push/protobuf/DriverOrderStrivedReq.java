/*
 * Holds the taken-order notice as three optional strings: order id, message text and dInfo. They
 * are set on the nested Builder and fixed into final fields by build(); a field never set stays
 * null.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Another driver took the order, a Wire message.
 */
public final class DriverOrderStrivedReq extends Message {


    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;
    /**
     * dInfo is kept as an opaque string; this class neither parses nor checks it.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String dInfo;

    /**
     * Each build() makes a new message from the builder's current values, so one builder can yield
     * several messages that differ only in what was set between calls.
     */
    private DriverOrderStrivedReq(Builder builder) {
        oid = builder.oid;
        msg = builder.msg;
        dInfo = builder.dInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderStrivedReq> {
        public String oid;
        public String msg;
        public String dInfo;

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder dInfo(String dInfo) {
            this.dInfo = dInfo;
            return this;
        }

        @Override
        public DriverOrderStrivedReq build() {
            return new DriverOrderStrivedReq(this);
        }
    }
}
