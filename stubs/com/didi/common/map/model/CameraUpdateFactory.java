/*
 * Stand-in for the map SDK's camera update factory (com.didi.common.map.model), outside code that
 * no registry serves: builds camera moves. A move to bounds targets their centre; the renderer
 * that would fit the zoom to the padded bounds is not rebuilt, so the zoom stays as it is.
 */
package com.didi.common.map.model;

import java.util.List;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate.CameraUpdateParams params = newParams();
        if (position != null) {
            params.b = position.target;
            params.c = position.zoom;
            params.j = position.tilt;
            params.k = position.bearing;
        }
        return new CameraUpdate(params);
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate.CameraUpdateParams params = newParams();
        params.c = zoom;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngBounds(List<LatLng> points, int left, int right, int top, int bottom) {
        CameraUpdate.CameraUpdateParams params = newParams();
        params.b = center(points);
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngBoundsRect(List<LatLng> points, int left, int right, int top, int bottom) {
        return newLatLngBounds(points, left, right, top, bottom);
    }

    private static CameraUpdate.CameraUpdateParams newParams() {
        return new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
    }

    private static LatLng center(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            if (p == null) {
                continue;
            }
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        return minLat > maxLat ? null : new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }
}
