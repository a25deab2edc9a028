/*
 * Keeps one peer point as an immutable Wire message. A caller fills a Builder field by field, and
 * build copies those fields into a new message whose fields are final and read directly. A field
 * left unset stays null, and the DEFAULT_ constants give the value it stands for.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One order's pick-up point with the driver's distance to it, a Wire message.
 */
public final class PeerCoordinateInfo extends Message {

    /**
     * The values that an absent distance and arrival flag stand for; the constructor doesn't apply
     * them, so a missing field reads as null, not as these.
     */
    public static final Float DEFAULT_DISTANCE = 0f;
    public static final Boolean DEFAULT_IS_ARRIVED_LIMITED = false;

    /**
     * Tags, not names, identify the fields on the wire, so renumbering one stops older messages
     * from reading into it.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String local_id;
    @ProtoField(tag = 2)
    public final Coordinate coordinate;
    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public final Float distance;
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean is_arrived_limited;

    private PeerCoordinateInfo(Builder builder) {
        local_id = builder.local_id;
        coordinate = builder.coordinate;
        distance = builder.distance;
        is_arrived_limited = builder.is_arrived_limited;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<PeerCoordinateInfo> {
        public String local_id;
        public Coordinate coordinate;
        public Float distance;
        public Boolean is_arrived_limited;

        public Builder local_id(String local_id) {
            this.local_id = local_id;
            return this;
        }

        public Builder coordinate(Coordinate coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        public Builder distance(Float distance) {
            this.distance = distance;
            return this;
        }

        public Builder is_arrived_limited(Boolean is_arrived_limited) {
            this.is_arrived_limited = is_arrived_limited;
            return this;
        }

        /**
         * Each call makes a new message from the builder's current fields, so changing the builder
         * afterwards leaves earlier messages as they were.
         */
        @Override
        public PeerCoordinateInfo build() {
            return new PeerCoordinateInfo(this);
        }
    }
}
