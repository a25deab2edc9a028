/*
 * A response message that holds a ret number, a msg string, a repeated list of EventHisItem
 * messages and a hasMore flag. It is built once through its Builder and is immutable afterwards.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

public final class EventHisRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = EventHisItem.class)
    public final List<EventHisItem> items;
    /**
     * hasMore is a BOOL held as a Boolean, so it has three states: true, false, or null when the
     * sender never set it.
     */
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean hasMore;

    private EventHisRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.items = immutableCopyOf(builder.items);
        this.hasMore = builder.hasMore;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventHisRes> {
        public Integer ret;
        public String msg;
        public List<EventHisItem> items;
        public Boolean hasMore;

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

        public Builder items(List<EventHisItem> items) {
            // Wire's checkForNulls rejects a list with a null element, so one bad item fails here,
            // at the setter.
            this.items = checkForNulls(items);
            return this;
        }

        public Builder hasMore(Boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        @Override
        public EventHisRes build() {
            return new EventHisRes(this);
        }
    }
}
