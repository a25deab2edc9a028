package com.didiglobal.driver.order.model;

import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * A stop on the way to the destination. Only a stop with a usable position is valid.
 */
public class WayPoint {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("address")
    public String address;

    /** 0 while the stop is still ahead; the arrival request sends it back. */
    @SerializedName("status")
    public int status;

    /** The bottom bar's text for arriving at this stop, set by the bar. */
    public transient String displayText;

    public String getName() {
        return address;
    }

    public boolean isValid() {
        return CoordinateUtils.isValidCoordinate(lat, lng);
    }
}
