/*
 * Carries eleven optional fields, filled through a Builder whose fluent setters store values and
 * return the builder. build() runs the private constructor, which copies each value into a final
 * field of the same name. Unset values stay null, because the DEFAULT constants are never applied
 * here.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A new broadcast order offered to the driver, a Wire message.
 */
public final class DriverNewOrderComingReq extends Message {

    /**
     * All eight defaults are 0, and they cover only the INT32 fields. The constructor doesn't
     * apply them, so a reader must substitute them itself, for example is_serial != null ?
     * is_serial : DEFAULT_IS_SERIAL. oid, token and receive_level are strings and have no default.
     */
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
    /**
     * receive_level is a STRING, while require_level is an INT32, so the two can't be compared
     * without conversion.
     */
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

    /**
     * Copies every builder value as given, null included. A field added above needs an assignment
     * here too, or it stays null.
     */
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

    /**
     * The fields are public and mutable, so a caller may set them directly. build() checks nothing
     * and accepts any of them left null.
     */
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

        /**
         * Each setter stores its argument and returns this, so a chain such as new
         * Builder().oid(id).token(t).build() leaves the other nine fields null.
         */
        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder require_level(Integer require_level) {
            this.require_level = require_level;
            return this;
        }

        public Builder src_type(Integer src_type) {
            this.src_type = src_type;
            return this;
        }

        public Builder accepted_driver(Integer accepted_driver) {
            this.accepted_driver = accepted_driver;
            return this;
        }

        public Builder is_zhipai_order(Integer is_zhipai_order) {
            this.is_zhipai_order = is_zhipai_order;
            return this;
        }

        public Builder receive_level(String receive_level) {
            this.receive_level = receive_level;
            return this;
        }

        public Builder combo_type(Integer combo_type) {
            this.combo_type = combo_type;
            return this;
        }

        public Builder is_carpoll(Integer is_carpoll) {
            this.is_carpoll = is_carpoll;
            return this;
        }

        public Builder history_num(Integer history_num) {
            this.history_num = history_num;
            return this;
        }

        public Builder is_serial(Integer is_serial) {
            this.is_serial = is_serial;
            return this;
        }

        /**
         * Each call constructs a new message from the builder's fields at that moment.
         */
        @Override
        public DriverNewOrderComingReq build() {
            return new DriverNewOrderComingReq(this);
        }
    }
}
