package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A new broadcast order offered to the driver, a Wire message.
 */
public final class DriverNewOrderComingReq extends Message {

    public static final Integer DEFAULT_REQUIRE_LEVEL = 0;
    public static final Integer DEFAULT_SRC_TYPE = 0;
    public static final Integer DEFAULT_ACCEPTED_DRIVER = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String token;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer require_level;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer src_type;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer accepted_driver;

    private DriverNewOrderComingReq(Builder builder) {
        oid = builder.oid;
        token = builder.token;
        require_level = builder.require_level;
        src_type = builder.src_type;
        accepted_driver = builder.accepted_driver;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverNewOrderComingReq> {
        public String oid;
        public String token;
        public Integer require_level;
        public Integer src_type;
        public Integer accepted_driver;

        @Override
        public DriverNewOrderComingReq build() {
            return new DriverNewOrderComingReq(this);
        }
    }
}
