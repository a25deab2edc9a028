package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An order's route point (origin, stop or destination) for the share-track service. Its one caller
 * fills the id, index, point, name and address and leaves the rest (a distance, a type, a time and
 * an extra text, named here) empty.
 */
public final class OdPoint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer index;
    @ProtoField(tag = 3)
    public final DoublePoint point;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String name;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String address;
    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float dist;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String extend;

    public OdPoint(Long id, Integer index, DoublePoint point, String name, String address, Float dist,
                   Integer type, Long timestamp, String extend) {
        this.id = id;
        this.index = index;
        this.point = point;
        this.name = name;
        this.address = address;
        this.dist = dist;
        this.type = type;
        this.timestamp = timestamp;
        this.extend = extend;
    }
}
