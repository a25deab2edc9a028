/*
 * Stand-in for the map SDK's passenger-location model (com.didi.map.sdk.passengerlocation),
 * outside code that no registry serves: the passenger of an order as a place on the map, with
 * the last fix the navigation service gave and the avatar to draw.
 */
package com.didi.map.sdk.passengerlocation;

import android.graphics.Bitmap;

import com.didi.common.map.model.GpsLocation;
import com.didi.map.sdk.location.LocationInfo2;

public class PassengerInfo extends LocationInfo2 {
    private String passengerId;
    private String orderId;
    private String driverIcon;
    private Bitmap driverIconBitmap;
    private GpsLocation location;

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

    /** The avatar's address. */
    public String getDriverIcon() {
        return driverIcon;
    }

    public void setDriverIcon(String driverIcon) {
        this.driverIcon = driverIcon;
    }

    public Bitmap getDriverIconBitmap() {
        return driverIconBitmap;
    }

    public void setDriverIconBitmap(Bitmap bitmap) {
        this.driverIconBitmap = bitmap;
    }

    public GpsLocation getLocation() {
        return location;
    }

    public void setLocation(GpsLocation location) {
        this.location = location;
    }
}
