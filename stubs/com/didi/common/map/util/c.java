package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): distances on the map, under short names. */
public class c {
    /** The distance in metres between two points. */
    public static double c(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        return GeoUtils.computeDistanceBetween(from, to);
    }

    /** The length in metres of the path from index start to index end. */
    public static double a(List<LatLng> points, int start, int end) {
        double length = 0;
        if (points == null) {
            return length;
        }
        for (int i = Math.max(0, start); i < end && i + 1 < points.size(); i++) {
            length += c(points.get(i), points.get(i + 1));
        }
        return length;
    }
}
