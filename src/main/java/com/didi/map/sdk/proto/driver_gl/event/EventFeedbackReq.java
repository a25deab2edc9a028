/*
 * An immutable request message that carries an event id, a source, a timestamp, a DoublePoint, a
 * user id, a feedCode, a version string and a token. Each setter stores one value and returns the
 * same Builder, so calls chain. build() passes the builder to the private constructor, which
 * copies every field once; after that the message cannot change. A field never set stays null and
 * is left out when Wire encodes the message.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventFeedbackReq extends Message {
    /**
     * eventId, timestamp and userId are 64-bit INT64 fields held as Long, while source and
     * feedCode are INT32.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long eventId;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer source;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;
    /**
     * The annotation names no type, so Wire treats this field as an embedded message whose class
     * is the field's declared type, DoublePoint.
     */
    @ProtoField(tag = 4)
    public final DoublePoint feedbackPoint;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long userId;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer feedCode;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String token;

    private EventFeedbackReq(Builder builder) {
        this.eventId = builder.eventId;
        this.source = builder.source;
        this.timestamp = builder.timestamp;
        this.feedbackPoint = builder.feedbackPoint;
        this.userId = builder.userId;
        this.feedCode = builder.feedCode;
        this.didiVersion = builder.didiVersion;
        this.token = builder.token;
        // Wire's setBuilder carries over any unknown fields the builder collected while decoding,
        // so they survive re-encoding.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventFeedbackReq> {
        public Long eventId;
        public Integer source;
        public Long timestamp;
        public DoublePoint feedbackPoint;
        public Long userId;
        public Integer feedCode;
        public String didiVersion;
        public String token;

        public Builder() {
        }

        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder feedbackPoint(DoublePoint feedbackPoint) {
            this.feedbackPoint = feedbackPoint;
            return this;
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder feedCode(Integer feedCode) {
            this.feedCode = feedCode;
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
        public EventFeedbackReq build() {
            return new EventFeedbackReq(this);
        }
    }
}
