package com.didi.common.map;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.MapInstance;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Polyline;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): camera moves that frame a point or a set of map elements. */
public class MapCameraUtils {
    public static void zoomToPosition(MapController map, boolean animate, float zoom, LatLng target, MapPadding padding, Runnable onFinish) {
        if (map == null || target == null) {
            return;
        }
        CameraUpdate.CameraUpdateParams params = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
        params.b = target;
        params.c = zoom;
        map.a(new CameraUpdate(params));
        if (onFinish != null) {
            onFinish.run();
        }
    }

    /** Frames the elements inside the map less both paddings. */
    public static void zoomToElements(MapController map, boolean animate, List<? extends MapElement> elements, MapPadding padding, MapPadding extra, Runnable onFinish) {
        if (map == null || elements == null || elements.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapElement element : elements) {
            if (element instanceof Marker) {
                builder.include(((Marker) element).getPosition());
            } else if (element instanceof Polyline) {
                builder.include(((Polyline) element).getPoints());
            } else if (element instanceof Line) {
                builder.include(((Line) element).getPoints());
            } else if (element instanceof MapInstance) {
                builder.include(((MapInstance) element).getPoints());
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds.northeast == null) {
            return;
        }
        int left = sum(padding, extra, 0), top = sum(padding, extra, 1), right = sum(padding, extra, 2), bottom = sum(padding, extra, 3);
        double zoom = map.calculateZoomToSpan(left, right, top, bottom, bounds.northeast, bounds.southwest);
        LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        zoomToPosition(map, animate, (float) zoom, center, padding, onFinish);
    }

    private static int sum(MapPadding a, MapPadding b, int side) {
        return side(a, side) + side(b, side);
    }

    private static int side(MapPadding p, int side) {
        if (p == null) {
            return 0;
        }
        return side == 0 ? p.left : side == 1 ? p.top : side == 2 ? p.right : p.bottom;
    }
}
