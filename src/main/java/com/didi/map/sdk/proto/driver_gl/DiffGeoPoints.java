/*
 * Immutable Wire message whose three fields are filled either directly through the public
 * constructor or through the Builder, whose build passes its current values to that constructor.
 * The two difference lists go through immutableCopyOf, while base is stored as the reference
 * given.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/** A polyline as the route service sends it: a base point and the differences of each next point. */
public final class DiffGeoPoints extends Message {
    @ProtoField(tag = 1)
    public final DoublePoint base;

    /**
     * SINT32 uses protobuf zigzag coding, so a small negative step such as -3 takes one byte
     * instead of the ten a plain int32 needs; PACKED writes the whole list as one length-delimited
     * field.
     */
    @ProtoField(tag = 2, type = Message.Datatype.SINT32, label = Message.Label.PACKED)
    public final List<Integer> dlats;

    @ProtoField(tag = 3, type = Message.Datatype.SINT32, label = Message.Label.PACKED)
    public final List<Integer> dlngs;

    public DiffGeoPoints(DoublePoint base, List<Integer> dlats, List<Integer> dlngs) {
        this.base = base;
        this.dlats = immutableCopyOf(dlats);
        this.dlngs = immutableCopyOf(dlngs);
    }

    public static final class Builder extends Message.Builder<DiffGeoPoints> {
        public DoublePoint base;
        public List<Integer> dlats;
        public List<Integer> dlngs;

        public Builder base(DoublePoint base) {
            this.base = base;
            return this;
        }

        public Builder dlats(List<Integer> dlats) {
            this.dlats = checkForNulls(dlats);
            return this;
        }

        public Builder dlngs(List<Integer> dlngs) {
            this.dlngs = checkForNulls(dlngs);
            return this;
        }

        @Override
        public DiffGeoPoints build() {
            return new DiffGeoPoints(base, dlats, dlngs);
        }
    }
}
