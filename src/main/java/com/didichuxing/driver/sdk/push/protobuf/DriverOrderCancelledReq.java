/*
 * Carries an order id and a text as two optional string fields. They are filled through the nested
 * Builder and fixed by build(), whose private constructor copies each builder value once, so later
 * builder changes do not reach a built message.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger cancelled the order, a Wire message.
 */
public final class DriverOrderCancelledReq extends Message {


    /**
     * Tags 1 and 2 are the numbers peers decode by, so renumbering breaks messages exchanged with
     * the other side, while renaming the Java field does not.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    private DriverOrderCancelledReq(Builder builder) {
        oid = builder.oid;
        msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderCancelledReq> {
        public String oid;
        public String msg;

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public DriverOrderCancelledReq build() {
            return new DriverOrderCancelledReq(this);
        }
    }
}
