/*
 * Plain holder of a place's texts, coordinates and index; each getter returns the value its setter
 * last stored, and unset fields stay null or zero.
 */
package com.didi.map.sdk.location;

/** Stand-in for the map location library (outside code that no registry serves): a place picked on the map or in search. */
public class LocationInfo2 {
    private String title;
    private String subtitle;
    private String address;
    private double latitude;
    private double longitude;
    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
