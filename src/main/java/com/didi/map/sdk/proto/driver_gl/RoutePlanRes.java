/*
 * Packages a planned route in a Wire message built directly by its public constructor. It holds
 * two repeated nested-message lists, each passed through immutableCopyOf, and three int32 values.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/** The route service's planned route: its polyline, legs, distance (metres), time and parking level. */
public final class RoutePlanRes extends Message {
    /**
     * messageType names the element class because a List's element type is erased at run time and
     * Wire needs it to decode each entry.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = LegInfo.class)
    public final List<LegInfo> legsInfo;

    /**
     * INT32, so the largest value it can carry is 2,147,483,647.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer parking;

    public RoutePlanRes(List<DiffGeoPoints> routeGeos, List<LegInfo> legsInfo, Integer distance, Integer eta, Integer parking) {
        this.routeGeos = immutableCopyOf(routeGeos);
        this.legsInfo = immutableCopyOf(legsInfo);
        this.distance = distance;
        this.eta = eta;
        this.parking = parking;
    }
}
