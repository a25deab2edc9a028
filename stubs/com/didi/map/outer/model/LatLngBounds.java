package com.didi.map.outer.model;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the smallest box that holds the points given to its builder (a_2). */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** The builder, under its short name. */
    public static final class a_2 {
        private double south = Double.NaN, west, north, east;

        /** Takes in a point. */
        public a_2 a(LatLng point) {
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        /** Builds the box; it must have taken a point. */
        public LatLngBounds a() {
            if (Double.isNaN(south)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
