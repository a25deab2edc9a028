/*
 * Packs six nullable values into a Wire message made through its Builder. It shares userId,
 * didiVersion and token with EventDetailReq at the same tags, 4 to 6. It differs in putting
 * timestamp at tag 1 and source at tag 2, and in adding sourceType at tag 3 in place of an event
 * id.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventElementReq extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer source;
    /**
     * Kept apart from source under its own tag, so the two can be set independently.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer sourceType;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long userId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String token;

    /**
     * Reads the builder's fields once; changing the builder afterwards leaves this request
     * unchanged.
     */
    private EventElementReq(Builder builder) {
        this.timestamp = builder.timestamp;
        this.source = builder.source;
        this.sourceType = builder.sourceType;
        this.userId = builder.userId;
        this.didiVersion = builder.didiVersion;
        this.token = builder.token;
        setBuilder(builder);
    }

    /**
     * Public fields and chaining setters give two equal ways to fill it.
     */
    public static final class Builder extends Message.Builder<EventElementReq> {
        public Long timestamp;
        public Integer source;
        public Integer sourceType;
        public Long userId;
        public String didiVersion;
        public String token;

        public Builder() {
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder sourceType(Integer sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder userId(Long userId) {
            this.userId = userId;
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
         * Returns a new request per call, with any unset field left null.
         */
        @Override
        public EventElementReq build() {
            return new EventElementReq(this);
        }
    }
}
