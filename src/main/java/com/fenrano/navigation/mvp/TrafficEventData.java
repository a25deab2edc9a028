/*
 * Holds one traffic event marker on a route: its route id, timestamp, index, position, marker type
 * and an optional navigation event. An image can be attached later through setImage. The
 * identifying fields are final while the image is mutable. Equality ignores both the image and the
 * event, so two markers with the same route, time, index, type and position are equal.
 */
package com.fenrano.navigation.mvp;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.engine.event.NaviEvent;

import java.math.BigInteger;

public class TrafficEventData {

    public static class TrafficEventImage {

        public Bitmap bitmap;
        public String text;
        public String subText;
        public String detail;

        public TrafficEventImage(Bitmap bitmap, String text, String subText, String detail) {
            this.bitmap = bitmap;
            this.subText = subText;
            this.text = text;
            this.detail = detail;
        }
    }

    public enum MarkerType {
        TRAFFIC_ICON, TRAFFIC_BUBBLE, TRAFFIC_ICON_BUBBLE
    }

    private final BigInteger routeId;
    private final long timestamp;
    private final int index;
    private final LatLng position;
    private final MarkerType markerType;
    private final NaviEvent naviEvent;

    private TrafficEventImage image;


    public TrafficEventData(BigInteger routeId, long timestamp, int index, LatLng position, MarkerType type) {
        // The short form leaves the navigation event null.
        this(routeId, timestamp, index, position, type, null);
    }

    public TrafficEventData(BigInteger routeId, long timestamp, int index, LatLng position, MarkerType type, NaviEvent event) {
        this.routeId = routeId;
        this.timestamp = timestamp;
        this.index = index;
        this.position = position;
        this.markerType = type;
        this.naviEvent = event;
    }

    public BigInteger getRouteId() {
        return routeId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public NaviEvent getNaviEvent() {
        return naviEvent;
    }


    public TrafficEventImage getImage() {
        return image;
    }

    public void setImage(TrafficEventImage image) {
        this.image = image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof TrafficEventData)) return false;

        TrafficEventData other = (TrafficEventData) o;
        // If this object's route id or position, or the other object's position, is null, two
        // distinct objects are unequal. A null route id on the other side also fails, through
        // routeId.equals.
        if (routeId == null || position == null || other.getPosition() == null) return false;

        // naviEvent and image are not compared, and hashCode omits them too, so equal objects
        // always hash alike.
        return (timestamp == other.getTimestamp()) && (index == other.getIndex()) && (markerType == other.getMarkerType()) && (position.equals(other.getPosition())) && (routeId.equals(other.getRouteId()));
    }

    @Override
    public int hashCode() {
        // Folds the same five fields that equals compares, using 31 as the multiplier. Null fields
        // hash as 0, and the long timestamp is reduced to an int by XOR-ing its high and low 32
        // bits.
        int result = routeId != null ? routeId.hashCode() : 0;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + index;
        result = 31 * result + (markerType != null ? markerType.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        return result;
    }
}
