/*
 * Carries a flat report of twenty optional values. The Builder's fluent setters each store one
 * value and return the builder, so calls chain. build() then runs the private constructor, which
 * copies every builder field into the final field of the same name and ends with setBuilder.
 * Nothing here fills in defaults, so any value never set stays null in the built message. Tag 5
 * nests a whole DriverOrderMoneyGetReqV2 message and tag 8 holds an enum value; the other eighteen
 * fields are scalars.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's coordinate report to the collect server, a Wire message; its collectors fill the
 * builder.
 */
public final class CollectSvrCoordinateReq extends Message {

    /**
     * In the encoded bytes, tag numbers identify each value, not field names. A field may be
     * renamed freely, but changing its tag or Datatype makes the other side misread the bytes.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String car_levels;
    /**
     * The INT32 fields are boxed Integers, so an unset value (null) stays distinct from a real 0.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer state;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer bizstatus;
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean is_billing;
    /**
     * A MESSAGE field is encoded as a nested message inside this one; its content is whatever the
     * DriverOrderMoneyGetReqV2 instance holds.
     */
    @ProtoField(tag = 5, type = Message.Datatype.MESSAGE)
    public final DriverOrderMoneyGetReqV2 plutus_data;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer order_status;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer state_ext;
    /**
     * An ENUM field goes out as the enum's protobuf number, not as its Java name or ordinal.
     */
    @ProtoField(tag = 8, type = Message.Datatype.ENUM)
    public final VehicleType vehicle_type;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer listen_status;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer rt_status;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer carpool;
    /**
     * Tags 13 to 18 are six floats in two groups of three: X/Y/Z, then yaw/pitch/roll. As protobuf
     * FLOAT, each takes four fixed bytes after its key when it is set.
     */
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer order_biztype;
    @ProtoField(tag = 13, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedX;
    @ProtoField(tag = 14, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedY;
    @ProtoField(tag = 15, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedZ;
    @ProtoField(tag = 16, type = Message.Datatype.FLOAT)
    public final Float includedAngleYaw;
    @ProtoField(tag = 17, type = Message.Datatype.FLOAT)
    public final Float includedAnglePitch;
    @ProtoField(tag = 18, type = Message.Datatype.FLOAT)
    public final Float includedAngleRoll;
    @ProtoField(tag = 19, type = Message.Datatype.FLOAT)
    public final Float air_pressure;
    /**
     * A tag of 16 or more needs a two-byte key. For example, this BOOL's key is (20 << 3) | 0 =
     * 160, which is above 127, so its varint key takes two bytes.
     */
    @ProtoField(tag = 20, type = Message.Datatype.BOOL)
    public final Boolean pull_peer;

    private CollectSvrCoordinateReq(Builder builder) {
        car_levels = builder.car_levels;
        state = builder.state;
        bizstatus = builder.bizstatus;
        is_billing = builder.is_billing;
        plutus_data = builder.plutus_data;
        order_status = builder.order_status;
        state_ext = builder.state_ext;
        vehicle_type = builder.vehicle_type;
        listen_status = builder.listen_status;
        rt_status = builder.rt_status;
        carpool = builder.carpool;
        order_biztype = builder.order_biztype;
        acceleratedSpeedX = builder.acceleratedSpeedX;
        acceleratedSpeedY = builder.acceleratedSpeedY;
        acceleratedSpeedZ = builder.acceleratedSpeedZ;
        includedAngleYaw = builder.includedAngleYaw;
        includedAnglePitch = builder.includedAnglePitch;
        includedAngleRoll = builder.includedAngleRoll;
        air_pressure = builder.air_pressure;
        pull_peer = builder.pull_peer;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CollectSvrCoordinateReq;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * The Builder fields are public and mutable, so a caller may assign them directly instead of
     * using the setters. Nothing is checked before build(), which accepts any mix of null fields.
     */
    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {
        public String car_levels;
        public Integer state;
        public Integer bizstatus;
        public Boolean is_billing;
        public DriverOrderMoneyGetReqV2 plutus_data;
        public Integer order_status;
        public Integer state_ext;
        public VehicleType vehicle_type;
        public Integer listen_status;
        public Integer rt_status;
        public Integer carpool;
        public Integer order_biztype;
        public Float acceleratedSpeedX;
        public Float acceleratedSpeedY;
        public Float acceleratedSpeedZ;
        public Float includedAngleYaw;
        public Float includedAnglePitch;
        public Float includedAngleRoll;
        public Float air_pressure;
        public Boolean pull_peer;

        /**
         * Each setter stores its argument as given, null included, and returns this. So new
         * Builder().state(1).rt_status(0).build() sets two fields and leaves the other eighteen
         * null.
         */
        public Builder car_levels(String car_levels) {
            this.car_levels = car_levels;
            return this;
        }

        public Builder state(Integer state) {
            this.state = state;
            return this;
        }

        public Builder bizstatus(Integer bizstatus) {
            this.bizstatus = bizstatus;
            return this;
        }

        public Builder is_billing(Boolean is_billing) {
            this.is_billing = is_billing;
            return this;
        }

        public Builder plutus_data(DriverOrderMoneyGetReqV2 plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        public Builder order_status(Integer order_status) {
            this.order_status = order_status;
            return this;
        }

        public Builder state_ext(Integer state_ext) {
            this.state_ext = state_ext;
            return this;
        }

        public Builder vehicle_type(VehicleType vehicle_type) {
            this.vehicle_type = vehicle_type;
            return this;
        }

        public Builder listen_status(Integer listen_status) {
            this.listen_status = listen_status;
            return this;
        }

        public Builder rt_status(Integer rt_status) {
            this.rt_status = rt_status;
            return this;
        }

        public Builder carpool(Integer carpool) {
            this.carpool = carpool;
            return this;
        }

        public Builder order_biztype(Integer order_biztype) {
            this.order_biztype = order_biztype;
            return this;
        }

        public Builder acceleratedSpeedX(Float acceleratedSpeedX) {
            this.acceleratedSpeedX = acceleratedSpeedX;
            return this;
        }

        public Builder acceleratedSpeedY(Float acceleratedSpeedY) {
            this.acceleratedSpeedY = acceleratedSpeedY;
            return this;
        }

        public Builder acceleratedSpeedZ(Float acceleratedSpeedZ) {
            this.acceleratedSpeedZ = acceleratedSpeedZ;
            return this;
        }

        public Builder includedAngleYaw(Float includedAngleYaw) {
            this.includedAngleYaw = includedAngleYaw;
            return this;
        }

        public Builder includedAnglePitch(Float includedAnglePitch) {
            this.includedAnglePitch = includedAnglePitch;
            return this;
        }

        public Builder includedAngleRoll(Float includedAngleRoll) {
            this.includedAngleRoll = includedAngleRoll;
            return this;
        }

        public Builder air_pressure(Float air_pressure) {
            this.air_pressure = air_pressure;
            return this;
        }

        public Builder pull_peer(Boolean pull_peer) {
            this.pull_peer = pull_peer;
            return this;
        }
        /**
         * Each call constructs a fresh message from the builder's fields as they are at that
         * moment.
         */
        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}
