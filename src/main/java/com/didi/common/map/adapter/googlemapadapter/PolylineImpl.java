/*
 * Wraps a Google Maps polyline behind the shared polyline interface, converting between the shared
 * LatLng type and the map's own. It holds the map polyline and its last options. Points, width and
 * color are copied into those options, while z-index and visibility go only to the map. After
 * remove the polyline reference is null and every call becomes a no-op or returns a default, but
 * the cached options stay readable through getOptions.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.adapter.googlemapadapter.converter.CoordinateConverter;
import com.didi.common.map.internal.OverlayOptions;
import com.didi.common.map.internal.PolylineApi;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class PolylineImpl implements PolylineApi {
    /**
     * Null after remove.
     */
    private Polyline polyline;
    private PolylineOptions2 options;

    public PolylineImpl(Polyline polyline, PolylineOptions2 options) {
        this.polyline = polyline;
        this.options = options;
    }

    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {

        if (polyline == null) {
            return;
        }

        // Null or empty lists are ignored, so a line cannot be cleared through this method and the
        // previous points stay drawn.
        if (points == null || points.isEmpty()) {
            return;
        }

        List<com.google.android.gms.maps.model.LatLng> converted = CoordinateConverter.toGoogleLatLngList(points);

        polyline.setPoints(converted);

        // The shared-type list passed in is cached, not the converted one.
        if (options != null) {
            options.setPoints(points);
        }

    }

    @Override
    public List<LatLng> getBoundsPoints() throws MapNotExistApiException {
        if (polyline == null) {
            return null;
        }

        // The bounds are every vertex of the line converted back, not a box. A removed line gives
        // null.
        return CoordinateConverter.toLatLngList(polyline.getPoints());
    }

    @Override
    public void setWidth(double width) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }

        // The map takes a float width, so the double is narrowed here, while the cache keeps the
        // full double.
        polyline.setWidth((float) width);
        if (options != null) {
            options.setWidth(width);
        }
    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }

        polyline.setColor(color);
        if (options != null) {
            options.setColor(color);
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (polyline == null) {
            return null;
        }

        return polyline.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }

        polyline.remove();
        polyline = null;
    }

    @Override
    public void setZIndex(int index) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }

        // Only the map changes here. The cached options keep their old z-index, so getOptions can
        // differ from getZIndex.
        polyline.setZIndex(index);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (polyline == null) {
            return 0;
        }

        return (int) polyline.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (polyline == null) {
            return;
        }

        // As with z-index, visibility is not copied into the cached options.
        polyline.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (polyline == null) {
            return false;
        }

        return polyline.isVisible();
    }

    @Override
    public Object getMapObject() {
        return polyline;
    }

    @Override
    public void updateFromOptions(OverlayOptions overlayOptions) {
        if (polyline != null && overlayOptions != null && overlayOptions instanceof PolylineOptions2) {
            // The cache is replaced first, and then each property is read back from it onto the
            // map.
            options = (PolylineOptions2) overlayOptions;

            polyline.setClickable(options.isClickable());
            polyline.setColor(options.getColor());
            polyline.setJointType(options.getJointType());
            polyline.setPoints(CoordinateConverter.toGoogleLatLngList(options.getPoints()));
            polyline.setVisible(options.isVisible());
            polyline.setWidth((float) options.getWidth());
            polyline.setZIndex(options.getZIndex());
        }
    }

    @Override
    public void setPattern(PolylineOptions2.PatternItem[] patternItems) throws MapNotExistApiException {
        // The pattern is cached before the exception is thrown, so getOptions reports it even
        // though the map never draws it.
        if (options != null) {
            options.setPattern(patternItems);
        }
        // Patterns are not supported by the Google Maps adapter
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public OverlayOptions getOptions() {
        return options;
    }
}
