/*
 * Moves ten optional fields through a Builder, filled by fluent setters or seeded from an earlier
 * message. build() runs the private constructor, which copies each value into a final field.
 * equals and hashCode read the same ten fields in the same order, so messages with equal values
 * compare and hash alike.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The push that an order was paid (a Wire message): the order id and the announcement shown for it.
 */
public final class DriverMsgPayReq extends Message {

    /**
     * oid is a STRING, compared in equals like the other fields.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg_id;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String title;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String text;
    /**
     * INT64 values are held as Long, so a time beyond the int range is kept whole.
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
    public final Integer need_show;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String extend_value;

    /**
     * Copies each builder value as given, null included. A new field needs an assignment here as
     * well as entries in equals and hashCode, or it is ignored.
     */
    private DriverMsgPayReq(Builder builder) {
        oid = builder.oid;
        msg_id = builder.msg_id;
        title = builder.title;
        text = builder.text;
        push_time = builder.push_time;
        expire_time = builder.expire_time;
        portal_type = builder.portal_type;
        portal_url = builder.portal_url;
        need_show = builder.need_show;
        extend_value = builder.extend_value;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // null fails the instanceof test, so equals(null) returns false.
        if (!(other instanceof DriverMsgPayReq)) {
            return false;
        }
        DriverMsgPayReq o = (DriverMsgPayReq) other;
        // All ten fields are compared in declaration order, stopping at the first mismatch.
        return equals(oid, o.oid) && equals(msg_id, o.msg_id) && equals(title, o.title) && equals(text, o.text) && equals(push_time, o.push_time) && equals(expire_time, o.expire_time) && equals(portal_type, o.portal_type) && equals(portal_url, o.portal_url) && equals(need_show, o.need_show) && equals(extend_value, o.extend_value);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the same ten fields as equals: it starts at 1, and for each field
        // multiplies by 31 and adds the field's hash, with 0 for null.
        return java.util.Arrays.hashCode(new Object[]{oid, msg_id, title, text, push_time, expire_time, portal_type, portal_url, need_show, extend_value});
    }

    public static final class Builder extends Message.Builder<DriverMsgPayReq> {
        public String oid;
        public String msg_id;
        public String title;
        public String text;
        public Long push_time;
        public Long expire_time;
        public Integer portal_type;
        public String portal_url;
        public Integer need_show;
        public String extend_value;

        public Builder() {
        }

        /**
         * Copies every field of the given message so a caller can change some of them and build
         * again. With null, the copies are skipped and every field stays null.
         */
        public Builder(DriverMsgPayReq message) {
            super(message);
            if (message != null) {
                oid = message.oid;
                msg_id = message.msg_id;
                title = message.title;
                text = message.text;
                push_time = message.push_time;
                expire_time = message.expire_time;
                portal_type = message.portal_type;
                portal_url = message.portal_url;
                need_show = message.need_show;
                extend_value = message.extend_value;
            }
        }

        /**
         * The setters store values as given and return this.
         */
        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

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

        public Builder need_show(Integer need_show) {
            this.need_show = need_show;
            return this;
        }

        public Builder extend_value(String extend_value) {
            this.extend_value = extend_value;
            return this;
        }

        /**
         * Every call makes a new message from the builder's current state.
         */
        @Override
        public DriverMsgPayReq build() {
            return new DriverMsgPayReq(this);
        }
    }
}
