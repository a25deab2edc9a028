/*
 * Immutable Wire message, made only through its Builder because the constructor is private: the
 * sender sets the fixes, the NaviStatus and the identifiers, then build assigns all ten fields to
 * a new message. Unset fields stay null, and the nested DoublePoint and NaviStatus messages are
 * held by reference.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The driver's periodic share-track upload: the latest and the last matched fix, the navigation state, the driver and order, the route and its time and distance left. */
public final class DriverPushDataReq extends Message {
    /**
     * These are two separate DoublePoint fields; nothing here requires both to be set or requires
     * them to differ.
     */
    @ProtoField(tag = 1)
    public final DoublePoint latestLocation;
    @ProtoField(tag = 2)
    public final DoublePoint lastMatchLocation;
    @ProtoField(tag = 3)
    public final NaviStatus status;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String ticket;
    /**
     * ticket, travelId and orderId are plain STRING fields with no format check here.
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String travelId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String orderId;
    /**
     * routeId is INT64, matching curRouteId in DriverOrderRouteReq.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long routeId;
    /**
     * eta and distance are INT32 values whose units this class does not fix; a negative value
     * would take ten bytes on the wire as a protobuf int32.
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer eta;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer distance;

    private DriverPushDataReq(Builder builder) {
        this.latestLocation = builder.latestLocation;
        this.lastMatchLocation = builder.lastMatchLocation;
        this.status = builder.status;
        this.timestamp = builder.timestamp;
        this.ticket = builder.ticket;
        this.travelId = builder.travelId;
        this.orderId = builder.orderId;
        this.routeId = builder.routeId;
        this.eta = builder.eta;
        this.distance = builder.distance;
        setBuilder(builder);
    }

    /**
     * Setters chain and keep the last value passed; none of them validates, so an upload can be
     * built with every field null.
     */
    public static final class Builder extends Message.Builder<DriverPushDataReq> {
        public DoublePoint latestLocation;
        public DoublePoint lastMatchLocation;
        public NaviStatus status;
        public Long timestamp;
        public String ticket;
        public String travelId;
        public String orderId;
        public Long routeId;
        public Integer eta;
        public Integer distance;

        public Builder() {
        }

        public Builder latestLocation(DoublePoint latestLocation) {
            this.latestLocation = latestLocation;
            return this;
        }

        public Builder lastMatchLocation(DoublePoint lastMatchLocation) {
            this.lastMatchLocation = lastMatchLocation;
            return this;
        }

        public Builder status(NaviStatus status) {
            this.status = status;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        @Override
        public DriverPushDataReq build() {
            // Returns a new message on each call, so one builder can be refilled and built again
            // for the next periodic upload without changing the ones already built.
            return new DriverPushDataReq(this);
        }
    }
}
