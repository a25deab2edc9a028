package com.didi.common.map.model;

import com.didi.common.map.element.MapElement;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a line on the map through a list of points. */
public class Polyline extends MapElement {
    private List<LatLng> points;

    public Polyline(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
