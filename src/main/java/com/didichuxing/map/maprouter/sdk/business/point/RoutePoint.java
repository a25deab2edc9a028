/*
 * Map point with a type, label and display text, whose equality and hash come from its formatted
 * string. Each constructor copies the coordinates into a new LatLng, so the caller's object is not
 * shared, and a null latLng throws.
 */
package com.didichuxing.map.maprouter.sdk.business.point;

import com.didi.common.map.model.LatLng;

import java.util.Locale;

public class RoutePoint {
    private LatLng latLng;
    private final String label;
    private final int type;
    private final String text;
    private final String extra;

    public RoutePoint(LatLng latLng) {
        this.latLng = new LatLng(latLng.latitude, latLng.longitude);
        this.type = 0;
        this.label = "";
        this.text = "";
        this.extra = "";
    }

    /**
     * The third argument becomes the label, not the text: new RoutePoint(p, 1, "A") has label "A"
     * and empty text.
     */
    public RoutePoint(LatLng latLng, int sugType, String text) {
        this.latLng = new LatLng(latLng.latitude, latLng.longitude);
        this.type = sugType;
        this.label = text;
        this.text = "";
        this.extra = "";
    }

    public RoutePoint(LatLng latLng, int sugType, String text, String displayName) {
        this.latLng = new LatLng(latLng.latitude, latLng.longitude);
        this.type = sugType;
        this.label = text;
        this.text = displayName;
        this.extra = "";
    }

    public String getLabel() {
        return label;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (super.equals(obj)) {
            return true;
        }

        // Two RoutePoints are equal when their strings match. That compares coordinates rounded to
        // six decimals, the type and the text, but ignores the label; hashCode uses the same
        // string, so the two stay consistent.
        if (obj instanceof RoutePoint) {
            return toString().equals(obj.toString());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Locale.CHINA fixes the decimal separator to a dot. A point at 39.9,116.4 with type 1 and
        // text "X" formats as 39.900000,116.400000,1 ,X.
        return String.format(Locale.CHINA,"%.6f,%.6f,%d ,%s",
                latLng.latitude, latLng.longitude, type, text);
    }
}
