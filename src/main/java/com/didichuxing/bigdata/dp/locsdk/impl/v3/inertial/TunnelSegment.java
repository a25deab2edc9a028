/*
 * Plain mutable description of one tunnel: an index range, geographic start and end points, a
 * length, a speed limit and an active flag. Only the index range and speed limit come from the
 * constructor; the rest is filled in by setters.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

import com.didichuxing.bigdata.dp.locsdk.LonLat;

/**
 * 隧道的所有的信息
 */
public class TunnelSegment {
    private int startIndex; // 隧道开始的index
    private int endIndex;   // 隧道结束的index
    private LonLat startPoint;  // 隧道开始的地理坐标点
    private LonLat endPoint;    // 隧道结束的地理坐标点
    private double length;      // 隧道距离
    private float speedLimit;   // 限速（米/秒）
    /**
     * Starts false and changes only through setActive.
     */
    private boolean active;

    /**
     * The start and end points stay null and the length stays 0.0 until their setters are called.
     */
    public TunnelSegment(int start, int end, int speedLimitKmph) {
        startIndex = start;
        endIndex = end;
        active = false;
        // Converts km/h to m/s in float arithmetic; for example, 72 gives 72 * 1000 / 3600 = 20.0.
        // A limit of 0 stays 0, and a negative input stays negative.
        speedLimit = speedLimitKmph * 1000.0f / 3600f;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public LonLat getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LonLat startPoint) {
        this.startPoint = startPoint;
    }

    public LonLat getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LonLat endPoint) {
        this.endPoint = endPoint;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public float getSpeedLimit() {
        return speedLimit;
    }

}
