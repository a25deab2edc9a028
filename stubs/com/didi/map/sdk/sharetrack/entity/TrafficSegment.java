/*
 * Stand-in for the share-track SDK's traffic segment (com.didi.map.sdk.sharetrack.entity), outside
 * code that no registry serves: a stretch of the route with its traffic state, the route point
 * indices where it starts and ends, the share of the route's length at each end, and where a
 * traffic bar drew it.
 */
package com.didi.map.sdk.sharetrack.entity;

import android.graphics.RectF;

public class TrafficSegment {
    private int status;
    private int startIndex;
    private int endIndex;
    private double startRatio;
    private double endRatio;
    private RectF rect;

    public TrafficSegment(int status, int startIndex, double startRatio, double endRatio, int endIndex, RectF rect) {
        this.status = status;
        this.startIndex = startIndex;
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        this.endIndex = endIndex;
        this.rect = rect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public double getStartRatio() {
        return startRatio;
    }

    public void setStartRatio(double startRatio) {
        this.startRatio = startRatio;
    }

    public double getEndRatio() {
        return endRatio;
    }

    public void setEndRatio(double endRatio) {
        this.endRatio = endRatio;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }
}
