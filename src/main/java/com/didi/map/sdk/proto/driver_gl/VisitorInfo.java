/*
 * Describes the calling client in a Wire message made through its Builder. build() copies six
 * nullable fields into final fields; one of them is the enumOSType enum. An instance is what
 * OrderWalkingReq carries under its tag 8.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who asks the navigation service: the client's time, token, system, app version and device.
 */
public final class VisitorInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long timeStampSec;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String token;
    /**
     * Typed ENUM, so the wire carries the number from enumOSType.getValue(): 1 for Android, 2 for
     * iOS.
     */
    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final enumOSType OS;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String phoneNum;

    /**
     * Reads the builder once at build time; later builder changes don't reach this instance.
     */
    private VisitorInfo(Builder builder) {
        this.timeStampSec = builder.timeStampSec;
        this.token = builder.token;
        this.OS = builder.OS;
        this.didiVersion = builder.didiVersion;
        this.imei = builder.imei;
        this.phoneNum = builder.phoneNum;
        setBuilder(builder);
    }

    /**
     * Setters only store and return this, so fields may be set in any order, and a field never set
     * stays null.
     */
    public static final class Builder extends Message.Builder<VisitorInfo> {
        public Long timeStampSec;
        public String token;
        public enumOSType OS;
        public String didiVersion;
        public String imei;
        public String phoneNum;

        public Builder() {
        }

        public Builder timeStampSec(Long timeStampSec) {
            this.timeStampSec = timeStampSec;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        /**
         * Each call yields a fresh VisitorInfo; no field is required.
         */
        @Override
        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
