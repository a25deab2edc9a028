/*
 * Reports an order taken before this driver's grab, with id, title, text and rst_tts strings and
 * two embedded OspreyDriverDiffInfo messages, self_info and other_info. Tags 1 to 4 match
 * OspreyOrderStriveFailReq, but there is no showType here. So self_info is tag 5 here but 6 there,
 * and other_info 6 here but 7 there, and one cannot be decoded as the other.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The order was taken before this driver could grab it, a Wire message.
 */
public final class OspreyOrderStrivedReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String text;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String rst_tts;
    /**
     * self_info and other_info are independent and each may be null when the push leaves it out,
     * so readers must check both before use.
     */
    @ProtoField(tag = 5, type = Message.Datatype.MESSAGE)
    public final OspreyDriverDiffInfo self_info;
    @ProtoField(tag = 6, type = Message.Datatype.MESSAGE)
    public final OspreyDriverDiffInfo other_info;

    /**
     * The nested messages are stored as the same instances given to the Builder; only the
     * references are copied into the final fields.
     */
    private OspreyOrderStrivedReq(Builder builder) {
        oid = builder.oid;
        title = builder.title;
        text = builder.text;
        rst_tts = builder.rst_tts;
        self_info = builder.self_info;
        other_info = builder.other_info;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyOrderStrivedReq> {
        public String oid;
        public String title;
        public String text;
        public String rst_tts;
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

        public Builder self_info(OspreyDriverDiffInfo self_info) {
            this.self_info = self_info;
            return this;
        }

        public Builder other_info(OspreyDriverDiffInfo other_info) {
            this.other_info = other_info;
            return this;
        }

        @Override
        public OspreyOrderStrivedReq build() {
            return new OspreyOrderStrivedReq(this);
        }
    }
}
