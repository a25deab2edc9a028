/*
 * Packs six nullable values into a Wire message made through its Builder. Its field names overlap
 * EventElementReq's, but the tags differ. Here source is tag 1 and timestamp tag 3; there
 * timestamp is tag 1 and source tag 2. So the bytes of one don't decode as the other.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventDetailReq extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer source;
    /**
     * INT64 held as Long; Java's long covers the full signed 64-bit range the field can carry.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long eventId;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long userId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String token;

    /**
     * Every field is copied as is; nothing is required, so an unset field stays null.
     */
    private EventDetailReq(Builder builder) {
        this.source = builder.source;
        this.eventId = builder.eventId;
        this.timestamp = builder.timestamp;
        this.userId = builder.userId;
        this.didiVersion = builder.didiVersion;
        this.token = builder.token;
        setBuilder(builder);
    }

    /**
     * Setters return this so calls chain in any order, e.g. new
     * Builder().eventId(id).timestamp(t).build().
     */
    public static final class Builder extends Message.Builder<EventDetailReq> {
        public Integer source;
        public Long eventId;
        public Long timestamp;
        public Long userId;
        public String didiVersion;
        public String token;

        public Builder() {
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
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

        @Override
        public EventDetailReq build() {
            return new EventDetailReq(this);
        }
    }
}
