/*
 * Moves seventeen optional fields through a Builder. A caller fills the Builder with fluent
 * setters, or starts from an existing message with the copying constructor. build() then runs the
 * private constructor, which moves each value into a final field. equals and hashCode read the
 * same seventeen fields in the same order. So two messages built from equal values compare equal,
 * hash alike, and can serve as keys in maps and sets.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The broadcast announcement that the push channel brings (a Wire message): its id, title and text, how it
 * shows (show type, urgency, voice, picture, web text), where it leads, when it was pushed and expires; and
 * the defaults of its redirect and broadcast types, which a stored announcement without them falls back to.
 */
public final class DriverMsgBroadcastReq extends Message {
    /**
     * The constructor never applies either default. A message built without redirect_type still
     * holds null there, so a reader has to write something like redirect_type != null ?
     * redirect_type : DEFAULT_REDIRECT_TYPE.
     */
    public static final Integer DEFAULT_REDIRECT_TYPE = 1;
    public static final Integer DEFAULT_BC_TYPE = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String msg_id;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String text;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer show_type;
    /**
     * The times are INT64, held as Long, so a value beyond the int range is kept whole.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long push_time;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long expire_time;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer portal_type;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String portal_url;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer pos_type;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer urgent;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String voice_url;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer redirect_type;
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer bc_type;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String h5_text;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String pic_url;
    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer need_show;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String extend_value;

    /**
     * Each value is copied as given, null included. A field added to the message must also get an
     * assignment here, or it stays null in every built message.
     */
    private DriverMsgBroadcastReq(Builder builder) {
        msg_id = builder.msg_id;
        title = builder.title;
        text = builder.text;
        show_type = builder.show_type;
        push_time = builder.push_time;
        expire_time = builder.expire_time;
        portal_type = builder.portal_type;
        portal_url = builder.portal_url;
        pos_type = builder.pos_type;
        urgent = builder.urgent;
        voice_url = builder.voice_url;
        redirect_type = builder.redirect_type;
        bc_type = builder.bc_type;
        h5_text = builder.h5_text;
        pic_url = builder.pic_url;
        need_show = builder.need_show;
        extend_value = builder.extend_value;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails the instanceof test too, so equals(null) returns false without a
        // separate null check.
        if (!(other instanceof DriverMsgBroadcastReq)) {
            return false;
        }
        DriverMsgBroadcastReq o = (DriverMsgBroadcastReq) other;
        // The fields are compared in declaration order, and && stops at the first mismatch. Only
        // these seventeen declared fields count toward equality.
        return equals(msg_id, o.msg_id) && equals(title, o.title) && equals(text, o.text) && equals(show_type, o.show_type) && equals(push_time, o.push_time) && equals(expire_time, o.expire_time) && equals(portal_type, o.portal_type) && equals(portal_url, o.portal_url) && equals(pos_type, o.pos_type) && equals(urgent, o.urgent) && equals(voice_url, o.voice_url) && equals(redirect_type, o.redirect_type) && equals(bc_type, o.bc_type) && equals(h5_text, o.h5_text) && equals(pic_url, o.pic_url) && equals(need_show, o.need_show) && equals(extend_value, o.extend_value);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that
        // element's hash, with 0 for null. For example, a two-element array of nulls gives 31 *
        // (31 * 1 + 0) + 0 = 961. Because the list matches the fields in equals, equal messages
        // always hash the same.
        return java.util.Arrays.hashCode(new Object[]{msg_id, title, text, show_type, push_time, expire_time, portal_type, portal_url, pos_type, urgent, voice_url, redirect_type, bc_type, h5_text, pic_url, need_show, extend_value});
    }

    /**
     * Each Builder field mirrors the message field of the same name, one for one. The fields are
     * public and mutable, and nothing is checked until build().
     */
    public static final class Builder extends Message.Builder<DriverMsgBroadcastReq> {
        public String msg_id;
        public String title;
        public String text;
        public Integer show_type;
        public Long push_time;
        public Long expire_time;
        public Integer portal_type;
        public String portal_url;
        public Integer pos_type;
        public Integer urgent;
        public String voice_url;
        public Integer redirect_type;
        public Integer bc_type;
        public String h5_text;
        public String pic_url;
        public Integer need_show;
        public String extend_value;

        /**
         * Starts with every field null.
         */
        public Builder() {
        }

        /**
         * Seeds the builder from an existing message, so a caller can change a few fields and
         * build a modified copy. The source keeps its values because its fields are final. With
         * null, the copies are skipped and every field here stays null.
         */
        public Builder(DriverMsgBroadcastReq message) {
            super(message);
            if (message != null) {
                msg_id = message.msg_id;
                title = message.title;
                text = message.text;
                show_type = message.show_type;
                push_time = message.push_time;
                expire_time = message.expire_time;
                portal_type = message.portal_type;
                portal_url = message.portal_url;
                pos_type = message.pos_type;
                urgent = message.urgent;
                voice_url = message.voice_url;
                redirect_type = message.redirect_type;
                bc_type = message.bc_type;
                h5_text = message.h5_text;
                pic_url = message.pic_url;
                need_show = message.need_show;
                extend_value = message.extend_value;
            }
        }

        /**
         * Each setter stores its argument as given, null included, and returns this so calls
         * chain.
         */
        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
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

        public Builder show_type(Integer show_type) {
            this.show_type = show_type;
            return this;
        }

        public Builder push_time(Long push_time) {
            this.push_time = push_time;
            return this;
        }

        public Builder expire_time(Long expire_time) {
            this.expire_time = expire_time;
            return this;
        }

        public Builder portal_type(Integer portal_type) {
            this.portal_type = portal_type;
            return this;
        }

        public Builder portal_url(String portal_url) {
            this.portal_url = portal_url;
            return this;
        }

        public Builder pos_type(Integer pos_type) {
            this.pos_type = pos_type;
            return this;
        }

        public Builder urgent(Integer urgent) {
            this.urgent = urgent;
            return this;
        }

        public Builder voice_url(String voice_url) {
            this.voice_url = voice_url;
            return this;
        }

        public Builder redirect_type(Integer redirect_type) {
            this.redirect_type = redirect_type;
            return this;
        }

        public Builder bc_type(Integer bc_type) {
            this.bc_type = bc_type;
            return this;
        }

        public Builder h5_text(String h5_text) {
            this.h5_text = h5_text;
            return this;
        }

        public Builder pic_url(String pic_url) {
            this.pic_url = pic_url;
            return this;
        }

        public Builder need_show(Integer need_show) {
            this.need_show = need_show;
            return this;
        }

        public Builder extend_value(String extend_value) {
            this.extend_value = extend_value;
            return this;
        }

        /**
         * Each call builds a new message from the builder's current fields, so one builder can
         * yield several messages.
         */
        @Override
        public DriverMsgBroadcastReq build() {
            return new DriverMsgBroadcastReq(this);
        }
    }
}
