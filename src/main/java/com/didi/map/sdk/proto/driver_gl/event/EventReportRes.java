/*
 * Carries a ret number and a msg string as an immutable Wire message. The Builder's two chained
 * setters fill it, and build() freezes the values.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventReportRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    private EventReportRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        // setBuilder keeps any unknown fields the builder holds, so they are not lost when the
        // message is encoded again.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventReportRes> {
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

        @Override
        public EventReportRes build() {
            return new EventReportRes(this);
        }
    }
}
