/*
 * Wraps a Google Maps circle behind the shared overlay interface, keeping the live map circle and
 * a cached CircleOptions side by side. Each setter first checks for a removed circle, then changes
 * the map object and copies the same value into the cached options, so getOptions follows what was
 * applied. After remove, both references are null and every getter returns a default: null id,
 * zero z-index, not visible, or an empty bounds list.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.adapter.googlemapadapter.converter.CoordinateConverter;
import com.didi.common.map.internal.CircleOverlay;
import com.didi.common.map.internal.OverlayOptions;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.util.GeoUtils;
import com.google.android.gms.maps.model.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts a Google Maps {@link Circle} to {@link CircleOverlay}.
 */
public class CircleOverlayImpl implements CircleOverlay {
    /**
     * Map-side circle. It is null after remove, which turns every method into a no-op or a
     * default.
     */
    private Circle circle;
    /**
     * Last options applied or copied in by a setter. getOptions returns this reference as is.
     */
    private CircleOptions options;

    public CircleOverlayImpl(Circle circle, CircleOptions options) {
        this.circle = circle;
        this.options = options;
    }

    @Override
    public List<LatLng> getBoundsPoints() {
        // This list is returned even when nothing is added. A removed circle, a missing center or
        // a non-positive radius therefore gives an empty list, not null.
        List<LatLng> outLines = new ArrayList<>();

        if (circle != null) {
            com.google.android.gms.maps.model.LatLng center = circle.getCenter();
            if (center != null) {
                double radius = circle.getRadius();
                // A radius of zero or below yields no points, so radius 0 returns the empty list.
                if (radius > 0) {

                    // Each point is the center moved by the radius at headings 0, 90, 180 and 270
                    // degrees, and the points are added in that order.
                    LatLng east = GeoUtils.computeOffset(
                            CoordinateConverter.toLatLng(circle.getCenter()), circle.getRadius(), 0);
                    LatLng south = GeoUtils.computeOffset(
                            CoordinateConverter.toLatLng(circle.getCenter()), circle.getRadius(), 90);
                    LatLng west = GeoUtils.computeOffset(
                            CoordinateConverter.toLatLng(circle.getCenter()), circle.getRadius(), 180);
                    LatLng north = GeoUtils.computeOffset(
                            CoordinateConverter.toLatLng(circle.getCenter()), circle.getRadius(), 270);

                    outLines.add(east);
                    outLines.add(south);
                    outLines.add(west);
                    outLines.add(north);
                }
            }
        }

        return outLines;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (circle == null) {
            return null;
        }

        return circle.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (circle != null) {
            circle.remove();
            circle = null;
        }

        // The cached options are dropped as well, so getOptions returns null after removal.
        options = null;
    }

    @Override
    public void setZIndex(int index) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }

        circle.setZIndex(index);

        if(options!=null){
            options.setZIndex(index);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (circle == null) {
            return 0;
        }

        // The map stores z-index as a float, and the cast truncates it, so 2.7 reads back as 2.
        return (int) circle.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (circle == null) {
            return;
        }

        circle.setVisible(visible);

        if(options!=null){
            options.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (circle == null) {
            return false;
        }

        return circle.isVisible();
    }

    @Override
    public Object getMapObject() {
        return circle;
    }

    @Override
    public void updateFromOptions(OverlayOptions overlayOptions) {
        // Calls after remove, and options of any other type, are ignored without error.
        if (circle == null || overlayOptions == null || !(overlayOptions instanceof CircleOptions)) {
            return;
        }

        CircleOptions circleOptions = (CircleOptions) overlayOptions;
        // The cache is replaced before the map calls. It holds the new options even if a later
        // setter fails.
        options = circleOptions;

        circle.setClickable(circleOptions.isClickable());
        circle.setCenter(CoordinateConverter.toGoogleLatLng(circleOptions.getCenter()));
        circle.setFillColor(circleOptions.getFillColor());
        circle.setStrokeColor(circleOptions.getStrokeColor());
        circle.setRadius(circleOptions.getRadius());
        circle.setStrokeWidth(circleOptions.getStrokeWidth());
        circle.setVisible(circleOptions.isVisible());
        circle.setZIndex(circleOptions.getZIndex());
    }

    @Override
    public OverlayOptions getOptions() {
        return options;
    }
}
