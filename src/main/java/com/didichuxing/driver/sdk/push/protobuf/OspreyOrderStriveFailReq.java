/*
 * Reports a failed grab: order id, title, text, an rst_tts string and an integer showType, plus
 * two embedded OspreyDriverDiffInfo messages for this driver and the other one. The nested Builder
 * collects the values, and build() hands the builder to the private constructor, which stores each
 * as a final field.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's grab of the order failed, a Wire message.
 */
public final class OspreyOrderStriveFailReq extends Message {

    /**
     * DEFAULT_SHOWTYPE is 0, yet an unset showType stays null after build(), because the
     * constructor copies the builder value unchanged.
     */
    public static final Integer DEFAULT_SHOWTYPE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String text;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String rst_tts;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer showType;
    /**
     * Nested MESSAGE fields are stored by reference, not copied, so one OspreyDriverDiffInfo
     * instance may sit in several messages. self_info and other_info are independent and either
     * may be null.
     */
    @ProtoField(tag = 6, type = Message.Datatype.MESSAGE)
    public final OspreyDriverDiffInfo self_info;
    @ProtoField(tag = 7, type = Message.Datatype.MESSAGE)
    public final OspreyDriverDiffInfo other_info;

    private OspreyOrderStriveFailReq(Builder builder) {
        oid = builder.oid;
        title = builder.title;
        text = builder.text;
        rst_tts = builder.rst_tts;
        showType = builder.showType;
        self_info = builder.self_info;
        other_info = builder.other_info;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStriveFailReq> {
        public String oid;
        public String title;
        public String text;
        public String rst_tts;
        public Integer showType;
        public OspreyDriverDiffInfo self_info;
        public OspreyDriverDiffInfo other_info;

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder rst_tts(String rst_tts) {
            this.rst_tts = rst_tts;
            return this;
        }

        public Builder showType(Integer showType) {
            this.showType = showType;
            return this;
        }

        public Builder self_info(OspreyDriverDiffInfo self_info) {
            this.self_info = self_info;
            return this;
        }

        public Builder other_info(OspreyDriverDiffInfo other_info) {
            this.other_info = other_info;
            return this;
        }

        @Override
        public OspreyOrderStriveFailReq build() {
            return new OspreyOrderStriveFailReq(this);
        }
    }
}
