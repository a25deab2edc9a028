package com.didi.map.outer.model;

import com.didi.map.base.RouteSectionWithName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the options of a route line under short names: points, traffic segments, textures, road
 * names, width, z order and flags.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private List<Integer> trafficIndex = new ArrayList<>();
    private List<LatLng> trafficPoints = new ArrayList<>();
    private String arrowTexture;
    private String texture;
    private long routeId;
    private List<RouteSectionWithName> roadNames;
    private Collection<?> sideRoads;
    private float width;
    private int zIndex;
    private boolean visible = true, arrow, lineVisible = true, clickable, night, main;

    public PolylineOptions a(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
        return this;
    }

    /** Traffic: triples of (status, first point index, last point index), and the inserted points. */
    public PolylineOptions a(List<Integer> trafficIndex, List<LatLng> trafficPoints) {
        this.trafficIndex = trafficIndex != null ? trafficIndex : new ArrayList<Integer>();
        this.trafficPoints = trafficPoints != null ? trafficPoints : new ArrayList<LatLng>();
        return this;
    }

    /** The arrow texture asset. */
    public PolylineOptions a(String arrowTexture) {
        this.arrowTexture = arrowTexture;
        return this;
    }

    /** The line texture asset, its mask and how it repeats. */
    public PolylineOptions a(String texture, String mask, int repeat) {
        this.texture = texture;
        return this;
    }

    public PolylineOptions a(long routeId) {
        this.routeId = routeId;
        return this;
    }

    /** The side (fishbone) roads. */
    public PolylineOptions a(Collection sideRoads) {
        this.sideRoads = sideRoads;
        return this;
    }

    public PolylineOptions b(List<RouteSectionWithName> roadNames) {
        this.roadNames = roadNames;
        return this;
    }

    public PolylineOptions b(float width) {
        this.width = width;
        return this;
    }

    /** Whether this is the main route. */
    public PolylineOptions b(boolean main) {
        this.main = main;
        return this;
    }

    public PolylineOptions c(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions c(boolean lineVisible) {
        this.lineVisible = lineVisible;
        return this;
    }

    /** Whether the turn arrow shows. */
    public PolylineOptions e(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public PolylineOptions f(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions g(boolean night) {
        this.night = night;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public long getRouteId() {
        return routeId;
    }

    /** The traffic status of each traffic segment. */
    public int[] e() {
        int[] colors = new int[trafficIndex.size() / 3];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = trafficIndex.get(i * 3);
        }
        return colors;
    }

    /** The first and last point index that traffic covers, or null without traffic. */
    public int[] h() {
        if (trafficIndex.size() < 3) {
            return null;
        }
        return new int[]{trafficIndex.get(1), trafficIndex.get(trafficIndex.size() - 1)};
    }
}
