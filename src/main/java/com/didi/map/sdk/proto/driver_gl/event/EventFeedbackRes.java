/*
 * Holds a ret number and a msg string as an immutable Wire message, built through the chained
 * Builder; either field stays null when not set.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventFeedbackRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    private EventFeedbackRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventFeedbackRes> {
        public Integer ret;
        public String msg;

        public Builder() {
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Nothing here requires a field, so an empty Builder builds a message with both fields
         * null.
         */
        @Override
        public EventFeedbackRes build() {
            return new EventFeedbackRes(this);
        }
    }
}
