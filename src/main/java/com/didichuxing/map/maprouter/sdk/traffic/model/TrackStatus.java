/*
 * Public-field holder for tracking state: an enabled flag, driver id, eta, a count and the order.
 */
package com.didichuxing.map.maprouter.sdk.traffic.model;

import com.didi.map.sdk.sharetrack.entity.OrderInfo;

import java.math.BigInteger;

public class TrackStatus {

    public boolean enabled;

    public BigInteger driverId;

    public int eta;

    public int count;

    public OrderInfo order;
}
