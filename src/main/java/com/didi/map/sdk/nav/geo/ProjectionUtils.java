package com.didi.map.sdk.nav.geo;

/** Web Mercator zoom levels: at zoom 0 a pixel spans 156543.03 m at the equator, halving each level. */
public final class ProjectionUtils {
    private static final double METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private ProjectionUtils() {
    }

    public static double zoomForMetersPerPixel(double latitude, double metersPerPixel) {
        return Math.log(METERS_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(latitude)) / metersPerPixel) / Math.log(2);
    }
}
