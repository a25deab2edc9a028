/*
 * Reports a successful grab in eleven optional fields: the order id, a travel_id, a second id in
 * multi_oid, a phone, an rst_tts string and six INT32 values. Values are set on the nested Builder
 * and copied one by one into final fields when build() runs. None is checked or filled in, so
 * anything not set stays null.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's grab of the order succeeded, a Wire message.
 */
public final class OspreyOrderStriveSuccReq extends Message {

    /**
     * The constructor applies none of these zero defaults. Unset INT32 fields stay null, so a
     * reader that wants 0 must fall back to the matching constant itself.
     */
    public static final Integer DEFAULT_STRIVE_TYPE = 0;
    public static final Integer DEFAULT_MULTI_OID = 0;
    public static final Integer DEFAULT_PUSH_RELATION = 0;
    public static final Integer DEFAULT_STRIVED_POLL = 0;
    public static final Integer DEFAULT_R_WITHINORDER = 0;
    public static final Integer DEFAULT_EXPECT_GOPICK_TIME = 0;
    public static final Integer DEFAULT_IS_PROTECT = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String rst_tts;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer strive_type;
    /**
     * Like oid, multi_oid and travel_id, this is an identifier carried as a string, kept apart
     * from the INT32 fields.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String multi_oid;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String phone;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer push_relation;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer strived_poll;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer r_withinorder;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer expect_gopick_time;
    /**
     * is_protect is an INT32, not a bool, so any integer can arrive. Code reading it as a flag
     * must decide what nonzero values other than 1 mean.
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer is_protect;
    /**
     * travel_id has the highest tag, 11. A field added later needs an unused tag rather than a
     * reused one, so older readers skip it as an unknown field.
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String travel_id;

    /**
     * Copies in tag order. A field added to the Builder but not here is left out of the built
     * message.
     */
    private OspreyOrderStriveSuccReq(Builder builder) {
        oid = builder.oid;
        rst_tts = builder.rst_tts;
        strive_type = builder.strive_type;
        multi_oid = builder.multi_oid;
        phone = builder.phone;
        push_relation = builder.push_relation;
        strived_poll = builder.strived_poll;
        r_withinorder = builder.r_withinorder;
        expect_gopick_time = builder.expect_gopick_time;
        is_protect = builder.is_protect;
        travel_id = builder.travel_id;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveSuccReq> {
        public String oid;
        public String rst_tts;
        public Integer strive_type;
        public String multi_oid;
        public String phone;
        public Integer push_relation;
        public Integer strived_poll;
        public Integer r_withinorder;
        public Integer expect_gopick_time;
        public Integer is_protect;
        public String travel_id;

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder rst_tts(String rst_tts) {
            this.rst_tts = rst_tts;
            return this;
        }

        public Builder strive_type(Integer strive_type) {
            this.strive_type = strive_type;
            return this;
        }

        public Builder multi_oid(String multi_oid) {
            this.multi_oid = multi_oid;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder push_relation(Integer push_relation) {
            this.push_relation = push_relation;
            return this;
        }

        public Builder strived_poll(Integer strived_poll) {
            this.strived_poll = strived_poll;
            return this;
        }

        public Builder r_withinorder(Integer r_withinorder) {
            this.r_withinorder = r_withinorder;
            return this;
        }

        public Builder expect_gopick_time(Integer expect_gopick_time) {
            this.expect_gopick_time = expect_gopick_time;
            return this;
        }

        public Builder is_protect(Integer is_protect) {
            this.is_protect = is_protect;
            return this;
        }

        public Builder travel_id(String travel_id) {
            this.travel_id = travel_id;
            return this;
        }

        @Override
        public OspreyOrderStriveSuccReq build() {
            return new OspreyOrderStriveSuccReq(this);
        }
    }
}
