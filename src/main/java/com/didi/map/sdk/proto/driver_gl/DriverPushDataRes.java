/*
 * Immutable two-field Wire message built through its Builder; the private constructor assigns
 * errno and errmsg, and either one stays null if it was not set.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The answer to a share-track upload: its code and message. */
public final class DriverPushDataRes extends Message {
    /**
     * An INT32 code; this class gives no meaning to any value, so the caller decides which codes
     * mean success.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer errno;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String errmsg;

    private DriverPushDataRes(Builder builder) {
        this.errno = builder.errno;
        this.errmsg = builder.errmsg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverPushDataRes> {
        public Integer errno;
        public String errmsg;

        public Builder() {
        }

        public Builder errno(Integer errno) {
            this.errno = errno;
            return this;
        }

        public Builder errmsg(String errmsg) {
            this.errmsg = errmsg;
            return this;
        }

        @Override
        public DriverPushDataRes build() {
            // Each build gives a new, unchangeable result.
            return new DriverPushDataRes(this);
        }
    }
}
