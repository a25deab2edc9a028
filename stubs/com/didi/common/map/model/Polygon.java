/*
 * Stand-in for the map SDK's polygon (com.didi.common.map.model), outside code that no registry
 * serves: a filled area added to the map, with its tag and options.
 */
package com.didi.common.map.model;

import com.didi.common.map.overlay.Overlay;

import java.util.List;

public class Polygon extends Overlay {
    private final String tag;
    private PolygonOptions options;

    public Polygon(String tag, PolygonOptions options) {
        this.tag = tag;
        this.options = options;
    }

    public String getTag() {
        return tag;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public void setOptions(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public void setFillColor(int color) {
        options.setFillColor(color);
    }

    public void setStrokeColor(int color) {
        options.setStrokeColor(color);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.setVisible(visible);
    }
}
