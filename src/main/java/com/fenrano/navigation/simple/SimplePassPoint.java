/*
 * Value holder for a pass point's two indexes and its position, implementing IPassPoint by
 * returning the constructor arguments as given.
 */
package com.fenrano.navigation.simple;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.base.location.IPassPoint;

public class SimplePassPoint implements IPassPoint {

    private final int pointIndex;
    private final int coorIndex;
    private final LatLng latLng;

    /**
     * pointIndex and coorIndex are stored without range checks. latLng is kept by reference, so
     * getLatLng returns the same object the caller passed in.
     */
    public SimplePassPoint(int pointIndex, int coorIndex, LatLng latLng) {
        this.pointIndex = pointIndex;
        this.coorIndex = coorIndex;
        this.latLng = latLng;
    }

    @Override
    public String toString() {
        return "SimplePassPoint{" +
                "pointIndex=" + pointIndex +
                ", coorIndex=" + coorIndex +
                ", latLng=" + latLng +
                '}';
    }

    @Override
    public int getPointIndex() {
        return this.pointIndex;
    }

    @Override
    public int getCoorIndex() {
        return this.coorIndex;
    }

    @Override
    public LatLng getLatLng() {
        return this.latLng;
    }
}
