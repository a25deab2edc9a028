/*
 * Combines an int32 status, a message string and one nested EventDetail in a Wire message made
 * through its Builder.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventDetailRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;
    /**
     * Default datatype, so the EventDetail is encoded as a nested message; it stays null if the
     * builder never set it.
     */
    @ProtoField(tag = 3)
    public final EventDetail event;

    /**
     * All three fields are copied from the builder at build time, and none is checked.
     */
    private EventDetailRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.event = builder.event;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventDetailRes> {
        public Integer ret;
        public String msg;
        public EventDetail event;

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

        public Builder event(EventDetail event) {
            this.event = event;
            return this;
        }

        @Override
        public EventDetailRes build() {
            return new EventDetailRes(this);
        }
    }
}
