/*
 * Carries one track point in fourteen optional fields: position, accuracy, heading and speed as
 * doubles, three acceleration and three angle readings as floats, an integer timestamp and two
 * enum fields. The nested Builder gathers the values by fluent setters, each returning the builder
 * for chaining. build() copies every value into a final field of a new message. Every field is a
 * boxed type, so an unset reading is null rather than zero and must be checked before unboxing.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One point of a running order's track as it is uploaded, a Wire message: x is the longitude and
 * y the latitude.
 */
public final class LocationInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double x;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double y;
    /**
     * Encoded by the enum's numeric value; since the setter takes the enum type, only its declared
     * constants can be built into the message.
     */
    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final CoordinateType type;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double accuracy;
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double direction;
    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public final Double speed;
    /**
     * The six sensor readings, tags 7 to 12, are FLOAT, 32-bit, unlike the DOUBLE position and
     * motion fields above, so they keep about seven significant digits rather than about fifteen.
     */
    @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedX;
    @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedY;
    @ProtoField(tag = 9, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedZ;
    @ProtoField(tag = 10, type = Message.Datatype.FLOAT)
    public final Float includedAngleYaw;
    @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
    public final Float includedAngleRoll;
    @ProtoField(tag = 12, type = Message.Datatype.FLOAT)
    public final Float includedAnglePitch;
    /**
     * A signed 32-bit INT32, so it holds at most 2147483647; a larger value cannot be represented
     * in this field.
     */
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer timestamp;
    /**
     * Encoded through LocationType.getValue(): LOC_GPS goes out as 0, LOC_NET as 1 and LOC_OTHER
     * as 2.
     */
    @ProtoField(tag = 14, type = Message.Datatype.ENUM)
    public final LocationType locType;

    /**
     * Copies every field in tag order. A new field needs a line here as well as a Builder field
     * and setter, or the built message keeps it null.
     */
    private LocationInfo(Builder builder) {
        x = builder.x;
        y = builder.y;
        type = builder.type;
        accuracy = builder.accuracy;
        direction = builder.direction;
        speed = builder.speed;
        acceleratedSpeedX = builder.acceleratedSpeedX;
        acceleratedSpeedY = builder.acceleratedSpeedY;
        acceleratedSpeedZ = builder.acceleratedSpeedZ;
        includedAngleYaw = builder.includedAngleYaw;
        includedAngleRoll = builder.includedAngleRoll;
        includedAnglePitch = builder.includedAnglePitch;
        timestamp = builder.timestamp;
        locType = builder.locType;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LocationInfo> {
        public Double x;
        public Double y;
        public CoordinateType type;
        public Double accuracy;
        public Double direction;
        public Double speed;
        public Float acceleratedSpeedX;
        public Float acceleratedSpeedY;
        public Float acceleratedSpeedZ;
        public Float includedAngleYaw;
        public Float includedAngleRoll;
        public Float includedAnglePitch;
        public Integer timestamp;
        public LocationType locType;

        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        public Builder type(CoordinateType type) {
            this.type = type;
            return this;
        }

        public Builder accuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(Double direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(Double speed) {
            this.speed = speed;
            return this;
        }

        public Builder acceleratedSpeedX(Float value) {
            this.acceleratedSpeedX = value;
            return this;
        }

        public Builder acceleratedSpeedY(Float value) {
            this.acceleratedSpeedY = value;
            return this;
        }

        public Builder acceleratedSpeedZ(Float value) {
            this.acceleratedSpeedZ = value;
            return this;
        }

        public Builder includedAngleYaw(Float value) {
            this.includedAngleYaw = value;
            return this;
        }

        public Builder includedAngleRoll(Float value) {
            this.includedAngleRoll = value;
            return this;
        }

        public Builder includedAnglePitch(Float value) {
            this.includedAnglePitch = value;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder locType(LocationType locType) {
            this.locType = locType;
            return this;
        }

        @Override
        public LocationInfo build() {
            return new LocationInfo(this);
        }
    }
}
