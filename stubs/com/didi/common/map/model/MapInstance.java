package com.didi.common.map.model;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the line that a navigator draws for its route. */
public class MapInstance extends MapState {
    private List<LatLng> points;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
