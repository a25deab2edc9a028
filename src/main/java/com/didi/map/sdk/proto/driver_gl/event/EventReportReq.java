/*
 * A request message with fourteen optional fields: a string orderId, five INT32 codes (source,
 * sourceType, eventType, locType and trustType), a 64-bit timestamp, route id and user id, a
 * DoublePoint, and free-text fields such as reportLocName and remark. Values are set on the
 * Builder, whose setters each store one field and return the builder so calls chain. build() hands
 * the builder to the private constructor, which copies each field. The message holds no lists, so
 * nothing is checked for null elements. Any field never set stays null and is not encoded.
 */
package com.didi.map.sdk.proto.driver_gl.event;

import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventReportReq extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer source;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer sourceType;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer eventType;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long timestamp;
    /**
     * The point is an embedded message. The annotation names no type, so Wire takes DoublePoint
     * from the field's declared class.
     */
    @ProtoField(tag = 6)
    public final DoublePoint eventPoint;
    /**
     * curRouteId, timestamp and userId are INT64 and held as Long, so values beyond the 32-bit
     * range fit.
     */
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long curRouteId;
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long userId;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String token;
    /**
     * locType and trustType sit at tags 11 and 14, after the string fields. The tag, not the
     * position in the class, fixes each field's identity on the wire, so new fields can take new
     * tags without renumbering these.
     */
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer locType;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String reportLocName;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String remark;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer trustType;

    private EventReportReq(Builder builder) {
        this.orderId = builder.orderId;
        this.source = builder.source;
        this.sourceType = builder.sourceType;
        this.eventType = builder.eventType;
        this.timestamp = builder.timestamp;
        this.eventPoint = builder.eventPoint;
        this.curRouteId = builder.curRouteId;
        this.userId = builder.userId;
        this.didiVersion = builder.didiVersion;
        this.token = builder.token;
        this.locType = builder.locType;
        this.reportLocName = builder.reportLocName;
        this.remark = builder.remark;
        this.trustType = builder.trustType;
        // setBuilder lets the built message keep unknown fields that the builder collected.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EventReportReq> {
        public String orderId;
        public Integer source;
        public Integer sourceType;
        public Integer eventType;
        public Long timestamp;
        public DoublePoint eventPoint;
        public Long curRouteId;
        public Long userId;
        public String didiVersion;
        public String token;
        public Integer locType;
        public String reportLocName;
        public String remark;
        public Integer trustType;

        public Builder() {
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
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

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder eventPoint(DoublePoint eventPoint) {
            this.eventPoint = eventPoint;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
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

        public Builder locType(Integer locType) {
            this.locType = locType;
            return this;
        }

        public Builder reportLocName(String reportLocName) {
            this.reportLocName = reportLocName;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder trustType(Integer trustType) {
            this.trustType = trustType;
            return this;
        }

        /**
         * Nothing in build() requires any field, so a request can be built with only some of the
         * fourteen set.
         */
        @Override
        public EventReportReq build() {
            return new EventReportReq(this);
        }
    }
}
