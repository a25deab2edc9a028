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
    public static final Integer DEFAULT_IS_ZHIPAI_ORDER = 0;
    public static final Integer DEFAULT_COMBO_TYPE = 0;
    public static final Integer DEFAULT_IS_CARPOLL = 0;
    public static final Integer DEFAULT_HISTORY_NUM = 0;
    public static final Integer DEFAULT_IS_SERIAL = 0;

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
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer is_zhipai_order;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String receive_level;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer combo_type;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer is_carpoll;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer history_num;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer is_serial;

    private DriverNewOrderComingReq(Builder builder) {
        oid = builder.oid;
        token = builder.token;
        require_level = builder.require_level;
        src_type = builder.src_type;
        accepted_driver = builder.accepted_driver;
        is_zhipai_order = builder.is_zhipai_order;
        receive_level = builder.receive_level;
        combo_type = builder.combo_type;
        is_carpoll = builder.is_carpoll;
        history_num = builder.history_num;
        is_serial = builder.is_serial;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverNewOrderComingReq> {
        public String oid;
        public String token;
        public Integer require_level;
        public Integer src_type;
        public Integer accepted_driver;
        public Integer is_zhipai_order;
        public String receive_level;
        public Integer combo_type;
        public Integer is_carpoll;
        public Integer history_num;
        public Integer is_serial;

        @Override
        public DriverNewOrderComingReq build() {
            return new DriverNewOrderComingReq(this);
        }
    }
}
