package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/** One leg of a planned route: its distance in metres and its points. */
public final class LegInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer eda;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> geos;

    public LegInfo(Integer eda, List<DoublePoint> geos) {
        this.eda = eda;
        this.geos = immutableCopyOf(geos);
    }
}
