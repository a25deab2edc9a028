/*
 * Pairs a numeric category code with its name in a Wire message made through its Builder. build()
 * copies both nullable fields.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventCategory extends Message {
    /**
     * Same name and int32 type as ButtonInfo.cateCode, but no code here links a category to a
     * button.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer cateCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String cateName;

    private EventCategory(Builder builder) {
        this.cateCode = builder.cateCode;
        this.cateName = builder.cateName;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventCategory> {
        public Integer cateCode;
        public String cateName;

        public Builder() {
        }

        public Builder cateCode(Integer cateCode) {
            this.cateCode = cateCode;
            return this;
        }

        public Builder cateName(String cateName) {
            this.cateName = cateName;
            return this;
        }

        /**
         * Each call creates a new instance; nothing is validated.
         */
        @Override
        public EventCategory build() {
            return new EventCategory(this);
        }
    }
}
