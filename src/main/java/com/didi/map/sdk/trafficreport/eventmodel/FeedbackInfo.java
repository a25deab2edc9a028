package com.didi.map.sdk.trafficreport.eventmodel;

import java.math.BigInteger;

/**
 * The feedback that goes with a submitted report; the delegate passes it along by event id.
 */
public class FeedbackInfo {
    public final long eventId;
    public final BigInteger driverId;
    public final int status;
    public final String orderId;
    public final BigInteger userId;
    public final int orderState;

    public FeedbackInfo(long eventId, BigInteger driverId, int status, String orderId, BigInteger userId, int orderState) {
        this.eventId = eventId;
        this.driverId = driverId;
        this.status = status;
        this.orderId = orderId;
        this.userId = userId;
        this.orderState = orderState;
    }
}
