/*
 * Carries one position sample in a Wire message made only through its Builder. build() copies the
 * five nullable fields into final fields.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger's last fix: coordinates, accuracy in metres, and its times in seconds.
 */
public final class PsgPosition extends Message {
    /**
     * FLOAT is a 32-bit float with a 24-bit significand, so a coordinate between 32 and 64 degrees
     * is stored in steps of 2^-18, about 0.0000038 degrees.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;
    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public final Float accuracy;
    /**
     * Two separate INT64 times under tags 4 and 5; nothing here orders or compares them.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long gpsTimestamp;

    private PsgPosition(Builder builder) {
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.accuracy = builder.accuracy;
        this.timestamp = builder.timestamp;
        this.gpsTimestamp = builder.gpsTimestamp;
        setBuilder(builder);
    }

    /**
     * Setters store and return this, and the public fields can also be set directly with the same
     * effect.
     */
    public static final class Builder extends Message.Builder<PsgPosition> {
        public Float lat;
        public Float lng;
        public Float accuracy;
        public Long timestamp;
        public Long gpsTimestamp;

        public Builder() {
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder gpsTimestamp(Long gpsTimestamp) {
            this.gpsTimestamp = gpsTimestamp;
            return this;
        }

        /**
         * Every field may be null in the result, since build() checks nothing.
         */
        @Override
        public PsgPosition build() {
            return new PsgPosition(this);
        }
    }
}
