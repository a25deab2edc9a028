package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map as the code controls it: its size, camera and projection. */
public class MapController extends b_2 implements BaseMap {
    public MapController(Context context, View view, MapVendor vendor) {
        super(context, view, vendor);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(camera.a, camera.b, camera.c, camera.d);
    }

    @Override
    public Projection getProjection() {
        return b();
    }

    /** The zoom at which the two corners fit inside the view less the padding. */
    public double calculateZoomToSpan(int left, int right, int top, int bottom, LatLng northeast, LatLng southwest) {
        if (northeast == null || southwest == null) {
            return camera.b;
        }
        double width = Math.max(1, getWidth() - left - right);
        double height = Math.max(1, getHeight() - top - bottom);
        double lngSpan = Math.abs(northeast.longitude - southwest.longitude) / 360 * 256;
        double latSpan = Math.abs(mercatorY(northeast.latitude) - mercatorY(southwest.latitude));
        double zoomX = lngSpan <= 0 ? 20 : Math.log(width / lngSpan) / Math.log(2);
        double zoomY = latSpan <= 0 ? 20 : Math.log(height / latSpan) / Math.log(2);
        return Math.min(20, Math.min(zoomX, zoomY));
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    /** The markers, lines and polygons added under a tag. */
    public List<MapElement> getElementsByTag(String tag) {
        List<MapElement> result = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.getOptions() != null && tag != null && tag.equals(marker.getOptions().getTag())) {
                result.add(marker);
            }
        }
        for (Line line : lines) {
            if (tag != null && tag.equals(line.getTag())) {
                result.add(line);
            }
        }
        for (com.didi.common.map.model.Polygon polygon : polygons) {
            if (tag != null && tag.equals(polygon.getTag())) {
                result.add(polygon);
            }
        }
        return result;
    }
}
