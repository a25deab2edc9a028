/*
 * Plain data holder for one driving sample: driver, route name, position, order, traffic feedback
 * options, speed, status, timestamp and a validity flag. It has no behavior, and callers set its
 * public fields.
 */
package com.didichuxing.map.maprouter.sdk.traffic.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate;

import java.math.BigInteger;
import java.util.List;

/**
 * 行车记录，包括GPS和轨迹反馈
 * 
 */
public class TrackRecord {

    public BigInteger driverId;

    public String routeName;

    public LatLng position;

    public OrderInfo orderInfo;

    public List<ITrafficReportDelegate.FeedbackOption> trafficReports;

    public int speed;

    public String orderId;

    public int status;

    public long timestamp;

    public boolean valid;
}
