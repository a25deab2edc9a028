/*
 * Immutable two-field Wire message made only through its Builder, whose build hands the builder to
 * the private constructor; an unset position or coorStart stays null.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The driver's navigation state for the share-track upload: the matched position and the index of the route segment it lies on. */
public final class NaviStatus extends Message {
    @ProtoField(tag = 1)
    public final DoublePoint position;
    /**
     * An INT32 index; nothing here checks it against the route, so a negative or out-of-range
     * value is sent as given.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer coorStart;

    private NaviStatus(Builder builder) {
        this.position = builder.position;
        this.coorStart = builder.coorStart;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NaviStatus> {
        public DoublePoint position;
        public Integer coorStart;

        public Builder() {
        }

        public Builder position(DoublePoint position) {
            this.position = position;
            return this;
        }

        public Builder coorStart(Integer coorStart) {
            this.coorStart = coorStart;
            return this;
        }

        @Override
        public NaviStatus build() {
            // Each call makes a new message from the builder's current values.
            return new NaviStatus(this);
        }
    }
}
