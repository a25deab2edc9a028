package com.didi.common.map.model;

import android.content.Context;

import com.didi.common.map.b_2;
import com.didi.common.map.element.MapElement;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a marker on the map, holding its options and its info window. */
public class Marker extends MapElement implements n {
    private final long id;
    private o options;
    private InfoWindow infoWindow;

    public Marker(long id, o options) {
        this.id = id;
        this.options = options;
    }

    /** This marker as an element that a camera fit keeps clear (short name). */
    public com.didi.common.map.a.f e() {
        return this;
    }

    private Object tag;

    /** What the caller keeps with the marker (not its options' tag). */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    /** A marker's size in pixels. */
    public static final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The shadow drawn under a marker. */
    public static final class ShadowController {
        private final Marker shadowMarker;

        public ShadowController(Marker shadowMarker) {
            this.shadowMarker = shadowMarker;
        }

        public Marker getShadowMarker() {
            return shadowMarker;
        }
    }

    /** The icon's size in pixels (0 by 0 without an icon). */
    public Size getSize() {
        BitmapDescriptor icon = options.icon;
        return icon == null || icon.getBitmap() == null ? new Size(0, 0)
                : new Size(icon.getBitmap().getWidth(), icon.getBitmap().getHeight());
    }

    /** No shadow markers are drawn here. */
    public boolean isShadowEnabled() {
        return false;
    }

    public ShadowController getShadowController() {
        return new ShadowController(null);
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setRotation(float rotation) {
        options.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void setZIndex(int zIndex) {
        options.zIndex = zIndex;
    }

    public void setOptions(o options) {
        a(options);
    }

    public MarkerOptions getOptions() {
        return options instanceof MarkerOptions ? (MarkerOptions) options : null;
    }

    /** The info window, or null while none was made. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public InfoWindow getInfoWindow(b_2 map, Context context) {
        return a(map, context);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.setVisible(false);
        }
    }

    @Override
    public InfoWindow a(b_2 map, Context context) {
        if (infoWindow == null) {
            infoWindow = new InfoWindow(this);
        }
        infoWindow.setVisible(true);
        return infoWindow;
    }

    @Override
    public void r() {
        hideInfoWindow();
    }

    @Override
    public o m() {
        return options;
    }

    @Override
    public void a(o options) {
        if (options != null) {
            this.options = options;
        }
    }

    @Override
    public InfoWindow q() {
        return infoWindow != null && infoWindow.isVisible() ? infoWindow : null;
    }

    @Override
    public void i() {
        if (infoWindow != null) {
            infoWindow.setVisible(true);
        }
    }
}
