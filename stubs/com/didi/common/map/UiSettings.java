package com.didi.common.map;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the switches of the map's own controls, kept as set. */
public class UiSettings {
    private boolean compassEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean scaleViewEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private int logoPosition;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
    }

    /** Rotate gestures on or off. */
    public void e(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    /** Tilt gestures on or off. */
    public void d(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
