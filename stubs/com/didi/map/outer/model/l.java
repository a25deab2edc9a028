package com.didi.map.outer.model;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the vehicle (locator) marker and the camera's follow state around it (short name): its
 * position, heading, accuracy, icons, visibility, follow mode, and the point the guide line runs to.
 */
public class l implements k {
    private LatLng position = new LatLng(0, 0);
    private float angle;
    private float accuracy;
    private float zIndex;
    private a_2 icon;
    private CompassDescriptor compass;
    private boolean visible;
    private boolean clickable;
    private int followMode;
    private float zoom, tilt, heading;
    private LatLng guideTarget;
    private boolean guideLocked;

    /** Whether the marker shows. */
    public boolean a() {
        return visible;
    }

    /** Shows or hides the marker. */
    public void b(boolean visible) {
        this.visible = visible;
    }

    public void a(boolean clickable) {
        this.clickable = clickable;
    }

    public void a(float zIndex) {
        this.zIndex = zIndex;
    }

    public void a(a_2 icon) {
        this.icon = icon;
    }

    public void a(CompassDescriptor compass) {
        this.compass = compass;
    }

    /** Places the marker with its heading. */
    public void a(LatLng position, float angle) {
        this.position = position;
        this.angle = angle;
    }

    /** The follow mode of the camera: 0 free, 1 following the heading, 2 north up. */
    public void a(int mode) {
        this.followMode = mode;
    }

    /** The marker's position. */
    public LatLng b() {
        return position;
    }

    /** The marker's heading. */
    public float c() {
        return angle;
    }

    public void b(float accuracy) {
        this.accuracy = accuracy;
    }

    /** Moves the marker (animated or not) to the position and heading. */
    public void a(boolean animate, LatLng position, float angle) {
        a(position, angle);
    }

    /** Moves the marker and has a following camera take the heading, zoom and tilt. */
    public void a(boolean animate, LatLng position, float angle, float heading, float zoom, float tilt) {
        a(position, angle);
        this.heading = heading;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    /** The point that the guide line from the marker runs to. */
    public void a(LatLng target) {
        this.guideTarget = target;
    }

    /** Locks the guide line. */
    public void c(boolean locked) {
        this.guideLocked = locked;
    }
}
