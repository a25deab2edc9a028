/*
 * An immutable Wire protobuf message that carries a ret number, a msg string and two repeated
 * lists, one of ButtonInfo and one of EventCategory. Callers fill a Builder through its chained
 * setters, then call build(), which passes the builder to the private constructor. Any field left
 * unset stays null.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

public final class EventElementRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;
    /**
     * Repeated fields hold nested messages. The tag numbers, not the names, identify each field on
     * the wire, so renumbering one breaks decoding for peers.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = ButtonInfo.class)
    public final List<ButtonInfo> btns;
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = EventCategory.class)
    public final List<EventCategory> cates;

    private EventElementRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.btns = immutableCopyOf(builder.btns);
        this.cates = immutableCopyOf(builder.cates);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventElementRes> {
        public Integer ret;
        public String msg;
        public List<ButtonInfo> btns;
        public List<EventCategory> cates;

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

        public Builder btns(List<ButtonInfo> btns) {
            // Wire's checkForNulls rejects a list that holds a null element, so a bad list fails
            // here, at the setter.
            this.btns = checkForNulls(btns);
            return this;
        }

        public Builder cates(List<EventCategory> cates) {
            this.cates = checkForNulls(cates);
            return this;
        }

        @Override
        public EventElementRes build() {
            return new EventElementRes(this);
        }
    }
}
