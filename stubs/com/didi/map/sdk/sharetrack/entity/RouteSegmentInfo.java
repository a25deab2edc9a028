package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the share-track library (outside code that no registry serves): one segment of a route: its points and where it ends. */
public class RouteSegmentInfo {
    private List<LatLng> points;
    private LatLng endPoint;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }
}
