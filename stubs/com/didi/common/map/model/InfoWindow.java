package com.didi.common.map.model;

import android.view.View;

import com.didi.common.map.listener.OnInfoWindowClickListener;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a marker's info window: the view the code puts in it, where it sits and who hears its clicks. */
public class InfoWindow {
    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /** Options of the window itself. */
    public static class InfoWindowOptions {
        private boolean clickable = true;
        private float anchorU = 0.5f;
        private float anchorV = 1f;

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setAnchor(float u, float v) {
            anchorU = u;
            anchorV = v;
        }
    }

    private final Marker marker;
    private final InfoWindowOptions options = new InfoWindowOptions();
    private View view;
    private Position position = Position.TOP;
    private boolean visible;
    private OnInfoWindowClickListener clickListener;

    public InfoWindow(Marker marker) {
        this.marker = marker;
    }

    /** The marker that shows the window on the map; the renderer draws no window, so none. */
    public Marker getInfoMarker() {
        return null;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** Sets the view. */
    public void a(View view) {
        setView(view);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    /** Sets the position. */
    public void a(Position position) {
        setPosition(position);
    }

    public InfoWindowOptions getInfoWindowOptions() {
        return options;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.clickListener = listener;
    }

    /** A click on the window reaches the listener. */
    public void performClick() {
        if (clickListener != null && options.isClickable()) {
            clickListener.onInfoWindowClick(marker);
        }
    }

    /** The marker this window belongs to. */
    public n e() {
        return marker;
    }

    public boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }
}
