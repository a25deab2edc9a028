/*
 * Holds two double values. The Builder's setters fill them, and build() runs the private
 * constructor that copies them into final fields.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point: x the latitude, y the longitude, a Wire message.
 */
public final class Coordinate extends Message {

    /**
     * These zeros are never applied by the constructor. An unset x or y stays null, and a reader
     * falls back to these values itself.
     */
    public static final Double DEFAULT_X = 0.0;
    public static final Double DEFAULT_Y = 0.0;

    /**
     * DOUBLE is written as eight fixed bytes after its key.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double x;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double y;

    private Coordinate(Builder builder) {
        x = builder.x;
        y = builder.y;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Coordinate> {
        public Double x;
        public Double y;

        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        @Override
        public Coordinate build() {
            return new Coordinate(this);
        }
    }
}
