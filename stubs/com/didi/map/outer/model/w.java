package com.didi.map.outer.model;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a route line on the map (short name). It keeps its options, id, visibility and the part
 * already driven; the bounds it answers are those of its points, in degrees times a million
 * (left and right longitudes, top and bottom latitudes).
 */
public class w {
    private final PolylineOptions options;
    private long id;
    private boolean visible = true;
    private boolean removed;

    public w(PolylineOptions options) {
        this.options = options;
        this.id = options.getRouteId();
    }

    /** The route id. */
    public long a() {
        return id;
    }

    public void a(long id) {
        this.id = id;
    }

    /** The options, which traffic updates change in place. */
    public PolylineOptions b() {
        return options;
    }

    /** Sets the texture. */
    public void a(String texture, String mask, int repeat) {
        options.a(texture, mask, repeat);
    }

    /** Marks the traffic as changed. */
    public void a(boolean trafficChanged) {
    }

    /** Draws the turn arrow over the points from index on for length metres; -1 clears it. */
    public void a(int index, int length) {
    }

    /** Erases the line up to the matched point. */
    public void a(int index, LatLng point) {
    }

    /** Colours the traffic segments between two point indexes. */
    public void a(int[] colors, int from, int to) {
    }

    public void b(boolean visible) {
        this.visible = visible;
    }

    public void b(float width) {
        options.b(width);
    }

    /** Shows the turn arrow, or the night colours. */
    public void c(boolean flag) {
    }

    /** Removes the line. */
    public void c() {
        removed = true;
    }

    /** Redraws the line. */
    public void e() {
    }

    /** Whether the line shows. */
    public boolean g() {
        return visible && !removed;
    }

    /** The bounds of the whole line. */
    public Rect h() {
        return b(0);
    }

    /** The bounds of the line from the point index on. */
    public Rect b(int fromIndex) {
        List<LatLng> points = options.getPoints();
        Rect rect = new Rect();
        boolean first = true;
        for (int i = Math.max(0, fromIndex); i < points.size(); i++) {
            int x = (int) (points.get(i).longitude * 1E6);
            int y = (int) (points.get(i).latitude * 1E6);
            if (first) {
                rect.set(x, y, x, y);
                first = false;
            } else {
                rect.left = Math.min(rect.left, x);
                rect.right = Math.max(rect.right, x);
                rect.top = Math.max(rect.top, y);
                rect.bottom = Math.min(rect.bottom, y);
            }
        }
        return first ? null : rect;
    }
}
