/*
 * Holds one destination or waypoint as a plain bean. Equality and hashing combine the waypoint
 * index, the three text fields and the coordinates, so instances can serve as set or map keys.
 */
package com.didichuxing.driver.model;

/**
 * 终点/途经点信息
 */

public class LocationInfo2 {
    private String title;
    private String subtitle; // 目的地小标题
    private double latitude; // 纬度
    private double longitude; // 经度
    private String address; // 目的地详细地址
    /**
     * Position of this point among the waypoints; it takes part in both equals and hashCode, so
     * equal coordinates with different indexes are different points.
     */
    private int index; // 目的地角标序号，即途经点的第几个点

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocationInfo2 other = (LocationInfo2) o;
        if (index != other.index) {
            return false;
        }
        // Coordinates count as equal when they differ by at most 0.00001 degrees, so tiny
        // floating-point differences between copies do not break equality.
        if (Math.abs(other.getLatitude() - this.latitude) > 0.00001) {
            return false;
        }
        if (Math.abs(other.getLongitude() - this.longitude) > 0.00001) {
            return false;
        }
        // A null text field equals only another null; a non-null one uses String.equals.
        if (title != null ? !title.equals(other.title) : other.title != null) {
            return false;
        }
        if (subtitle != null ? !subtitle.equals(other.subtitle) : other.subtitle != null) {
            return false;
        }
        return address != null ? address.equals(other.address) : other.address == null;
    }

    @Override
    public int hashCode() {
        // Starts from index, mixes in each non-null text field with factor 37, then the
        // coordinates scaled by 100000 and truncated to int. Example: index 2, all texts null,
        // longitude 0.5, latitude 0.25 gives 37*2+50000 = 50074, then 37*50074+25000 = 1877738.
        int result = index;
        // 为空的字段不参与计算
        if (address != null) {
            result = 37 * result + address.hashCode();
        }
        if (title != null) {
            result = 37 * result + title.hashCode();
        }
        if (subtitle != null) {
            result = 37 * result + subtitle.hashCode();
        }
        result = 37 * result + (int) (longitude * 100000);
        result = 37 * result + (int) (latitude * 100000);
        return result;
    }
}
