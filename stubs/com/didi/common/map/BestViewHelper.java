/*
 * Stand-in for the map SDK's best-view helper (com.didi.common.map, not served): fits the camera
 * to the given markers and polygons, inside the padding, then reports that it is done.
 */
package com.didi.common.map;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public final class BestViewHelper {

    public interface Callback {
        void onFinished();
    }

    private BestViewHelper() {
    }

    /** extraPoints, when given, are fitted along with the elements. */
    public static void showBestView(DidiMap2 map, boolean animate, List<MapElement> elements, MapPadding padding,
                                    List<LatLng> extraPoints, Callback callback) {
        List<LatLng> points = new ArrayList<>();
        if (elements != null) {
            for (MapElement element : elements) {
                if (element instanceof Marker) {
                    points.add(((Marker) element).getPosition());
                } else if (element instanceof Polygon) {
                    points.addAll(((Polygon) element).getPoints());
                }
            }
        }
        if (extraPoints != null) {
            points.addAll(extraPoints);
        }
        if (map != null && !points.isEmpty()) {
            MapPadding p = padding != null ? padding : new MapPadding();
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(points, p.left, p.right, p.top, p.bottom));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(points, p.left, p.right, p.top, p.bottom));
            }
        }
        if (callback != null) {
            callback.onFinished();
        }
    }
}
