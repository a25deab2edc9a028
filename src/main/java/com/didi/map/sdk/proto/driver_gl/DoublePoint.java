/*
 * Immutable Wire message that can only be made through its Builder, because the constructor is
 * private: callers set any subset of the eleven fields with chained setters and call build, which
 * hands the builder to the constructor. Each field is a boxed type, so a field that is never set
 * stays null and can be told apart from zero.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A point as the map services send it: coordinates (float and double), and for a fix its accuracy, direction, speed, times in seconds and source. */
public final class DoublePoint extends Message {
    /**
     * As a 32-bit float, a latitude near 40 keeps steps of 2^-18 degree, roughly 0.4 m; dlat and
     * dlng are DOUBLE fields, whose steps at that size are about 7e-15 degree.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;
    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double dlat;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double dlng;
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double accuracy;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer direction;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer speed;
    /**
     * INT64 values are varints that grow with the value: one in the billions takes five bytes, and
     * one under 268435456 takes four.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long gpsTimestamp;
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long phoneTimestamp;
    /**
     * The ENUM field is written as the LocationSource value number: Unknown 0, GPS 1, Network 2.
     */
    @ProtoField(tag = 11, type = Message.Datatype.ENUM)
    public final LocationSource gpsSource;

    private DoublePoint(Builder builder) {
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.dlat = builder.dlat;
        this.dlng = builder.dlng;
        this.accuracy = builder.accuracy;
        this.direction = builder.direction;
        this.speed = builder.speed;
        this.timestamp = builder.timestamp;
        this.gpsTimestamp = builder.gpsTimestamp;
        this.phoneTimestamp = builder.phoneTimestamp;
        this.gpsSource = builder.gpsSource;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DoublePoint> {
        public Float lat;
        public Float lng;
        public Double dlat;
        public Double dlng;
        public Double accuracy;
        public Integer direction;
        public Integer speed;
        public Long timestamp;
        public Long gpsTimestamp;
        public Long phoneTimestamp;
        public LocationSource gpsSource;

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

        public Builder dlat(Double dlat) {
            this.dlat = dlat;
            return this;
        }

        public Builder dlng(Double dlng) {
            this.dlng = dlng;
            return this;
        }

        public Builder accuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(Integer speed) {
            this.speed = speed;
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

        public Builder phoneTimestamp(Long phoneTimestamp) {
            this.phoneTimestamp = phoneTimestamp;
            return this;
        }

        public Builder gpsSource(LocationSource gpsSource) {
            this.gpsSource = gpsSource;
            return this;
        }

        @Override
        public DoublePoint build() {
            // Each build makes a new message from the builder's current values; later setter calls
            // change only the builder and the messages built after them.
            return new DoublePoint(this);
        }
    }
}
