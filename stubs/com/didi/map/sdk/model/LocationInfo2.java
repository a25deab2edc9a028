/*
 * Plain holder of a passenger's ids, map point, icon and icon type, with setters and getters;
 * toString leaves out the location and icon.
 */
package com.didi.map.sdk.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.GeoPoint;

/** Stand-in for the map model library (outside code that no registry serves): a passenger shown on the map, with its icon. */
public class LocationInfo2 {
    private String passengerId;
    private String orderId;
    private GeoPoint location;
    private Bitmap icon;
    private int iconType;

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    @Override
    public String toString() {
        return "LocationInfo2{passengerId=" + passengerId + ", orderId=" + orderId + ", iconType=" + iconType + "}";
    }
}
