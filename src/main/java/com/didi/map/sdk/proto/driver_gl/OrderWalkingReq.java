/*
 * Defines a Wire message of thirteen tagged final fields that is made only through its nested
 * Builder. Callers set any subset of fields with chained setters, then build() copies the
 * builder's current values into the message. No field is checked or required, so any of them may
 * be null in the built message. The nested visitorInfo is itself a message (VisitorInfo) encoded
 * under tag 8.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The request for where the passenger of an order is walking: the asking driver, the order and passenger, the map in use.
 */
public final class OrderWalkingReq extends Message {
    /**
     * Tag numbers, not field names, identify each value on the wire, so changing or reusing a tag
     * breaks decoding against any peer that still uses the old numbers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer role;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String productId;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer bizType;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long driverId;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String passengerId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String orderId;
    /**
     * No datatype is given, so the annotation's default applies and the VisitorInfo is encoded as
     * a nested message.
     */
    @ProtoField(tag = 8)
    public final VisitorInfo visitorInfo;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer eventType;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String sdkmaptype;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String caller;
    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long curRouteId;
    /**
     * Carried apart from VisitorInfo.didiVersion under its own tag; nothing in this code keeps the
     * two equal.
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String didiVersion;

    /**
     * Only build() calls this, and it reads the builder's fields at that moment. Later changes to
     * the builder leave an already built request unchanged, though a shared VisitorInfo object is
     * the same instance in both.
     */
    private OrderWalkingReq(Builder builder) {
        this.role = builder.role;
        this.type = builder.type;
        this.productId = builder.productId;
        this.bizType = builder.bizType;
        this.driverId = builder.driverId;
        this.passengerId = builder.passengerId;
        this.orderId = builder.orderId;
        this.visitorInfo = builder.visitorInfo;
        this.eventType = builder.eventType;
        this.sdkmaptype = builder.sdkmaptype;
        this.caller = builder.caller;
        this.curRouteId = builder.curRouteId;
        this.didiVersion = builder.didiVersion;
        setBuilder(builder);
    }

    /**
     * The fields are public, so they may also be assigned directly. Each setter just stores its
     * argument and returns this so calls chain, e.g. new
     * Builder().driverId(7L).orderId(o).build().
     */
    public static final class Builder extends Message.Builder<OrderWalkingReq> {
        public Integer role;
        public Integer type;
        public String productId;
        public Integer bizType;
        public Long driverId;
        public String passengerId;
        public String orderId;
        public VisitorInfo visitorInfo;
        public Integer eventType;
        public String sdkmaptype;
        public String caller;
        public Long curRouteId;
        public String didiVersion;

        public Builder() {
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder passengerId(String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder caller(String caller) {
            this.caller = caller;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        /**
         * May be called more than once; each call makes a new request from whatever the builder
         * then holds.
         */
        @Override
        public OrderWalkingReq build() {
            return new OrderWalkingReq(this);
        }
    }
}
