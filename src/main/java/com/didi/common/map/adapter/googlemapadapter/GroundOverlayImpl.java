/*
 * Wraps a Google Maps ground overlay, an image placed on the map, behind the shared overlay
 * interface, holding the map object and its last options. Setters check for a removed overlay,
 * change the map object, then copy the value into the cached options. updateFromOptions pushes a
 * whole options object onto the map, and getBoundsPoints reads the overlay's bounds back into the
 * shared LatLng type. remove clears only the map reference, so getOptions still returns the last
 * options afterwards.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.adapter.googlemapadapter.converter.CoordinateConverter;
import com.didi.common.map.internal.GroundOverlayApi;
import com.didi.common.map.internal.OverlayOptions;
import com.didi.common.map.model.GroundOverlayOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.GroundOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts a Google Maps {@link GroundOverlay} to {@link GroundOverlayApi}.
 */
public class GroundOverlayImpl implements GroundOverlayApi {

    /**
     * Null after remove. Methods then return defaults: an empty id, zero z-index, not visible, or
     * null bounds.
     */
    private GroundOverlay overlay;
    private GroundOverlayOptions options;

    public GroundOverlayImpl(GroundOverlay overlay, GroundOverlayOptions options) {
        this.overlay = overlay;
        this.options = options;
    }

    @Override
    public void remove() {
        if (overlay == null) {
            return;
        }

        overlay.remove();
        overlay = null;
    }

    @Override
    public void setZIndex(int index) throws MapNotExistApiException {
        if (overlay == null) {
            return;
        }

        overlay.setZIndex(index);

        if (options != null) {
            options.setZIndex(index);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (overlay == null) {
            return 0;
        }

        // The float z-index is truncated by the cast, so 3.9 becomes 3.
        return (int) overlay.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        if (overlay == null) {
            return;
        }

        overlay.setVisible(visible);

        if (options != null) {
            options.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (overlay == null) {
            return false;
        }
        return overlay.isVisible();
    }

    @Override
    public Object getMapObject() {
        return overlay;
    }

    @Override
    public void updateFromOptions(OverlayOptions overlayOptions) {
        // Calls after remove, and options of another type, are ignored silently.
        if (overlay == null || overlayOptions == null || !(overlayOptions instanceof GroundOverlayOptions)) return;

        GroundOverlayOptions ops = (GroundOverlayOptions) overlayOptions;

        overlay.setBearing(ops.getBearing());
        overlay.setClickable(ops.isClickable());
        // The image is replaced only when the descriptor converts to non-null. A missing image
        // keeps the current one.
        BitmapDescriptor bitmapDescriptor = CoordinateConverter.toBitmapDescriptor(ops.getImage());
        if (bitmapDescriptor != null) {
            overlay.setImage(bitmapDescriptor);
        }
        if (ops.getPosition() != null) {
            overlay.setPosition(CoordinateConverter.toGoogleLatLng(ops.getPosition()));
        }
        // Bounds are applied after position, so when both are set the bounds decide the final
        // placement.
        if (ops.getBounds() != null) {
            overlay.setPositionFromBounds(CoordinateConverter.toGoogleLatLngBounds(ops.getBounds()));
        }
        overlay.setTransparency(ops.getTransparency());
        overlay.setVisible(ops.isVisible());
        // Z-index is pushed to the map only when it differs from the overlay's current z-index, or
        // when nothing was cached.
        if (options != null) {
            // This test reads the previously cached options, which is why assigning the new ones
            // has to wait until after it.
            if (overlay.getZIndex() != ops.getZIndex()) {
                overlay.setZIndex(ops.getZIndex());
            }
        } else {
            overlay.setZIndex(ops.getZIndex());
        }

        // The new options are stored last.
        options = ops;
    }

    @Override
    public OverlayOptions getOptions() {
        return options;
    }

    @Override
    public String getId() {
        // A removed overlay yields an empty string rather than null.
        return overlay == null ? "" : overlay.getId();
    }

    @Override
    public List<LatLng> getBoundsPoints() {
        if (overlay != null && overlay.getBounds() != null) {
            // The points are the northeast corner, the southwest corner, then the center of the
            // current bounds. Null is returned when the overlay is removed or has no bounds.
            List<LatLng> pointList = new ArrayList<LatLng>();
            pointList.add(CoordinateConverter.toLatLng(overlay.getBounds().northeast));
            pointList.add(CoordinateConverter.toLatLng(overlay.getBounds().southwest));
            pointList.add(CoordinateConverter.toLatLng(overlay.getBounds().getCenter()));
            return pointList;
        }
        return null;
    }
}
