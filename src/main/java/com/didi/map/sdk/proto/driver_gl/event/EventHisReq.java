/*
 * A paged request message. Besides a user id, source, timestamp, version string and token, it
 * carries pageNum and pageCap. It is filled through a Builder whose setters return the builder for
 * chaining, and it is frozen by build(). A field never set stays null and is not encoded.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventHisReq extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long userId;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer source;
    /**
     * pageNum and pageCap are plain INT32 values. Nothing in this class bounds them, so zero or
     * negative numbers are sent as given.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer pageNum;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer pageCap;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String token;

    private EventHisReq(Builder builder) {
        this.userId = builder.userId;
        this.source = builder.source;
        this.pageNum = builder.pageNum;
        this.pageCap = builder.pageCap;
        this.timestamp = builder.timestamp;
        this.didiVersion = builder.didiVersion;
        this.token = builder.token;
        // setBuilder lets the built message keep any unknown fields the builder carries.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventHisReq> {
        public Long userId;
        public Integer source;
        public Integer pageNum;
        public Integer pageCap;
        public Long timestamp;
        public String didiVersion;
        public String token;

        public Builder() {
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder pageNum(Integer pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder pageCap(Integer pageCap) {
            this.pageCap = pageCap;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /**
         * build() can be called more than once. Each call makes a new message from the builder's
         * current values, so later setter calls do not reach messages already built.
         */
        @Override
        public EventHisReq build() {
            return new EventHisReq(this);
        }
    }
}
