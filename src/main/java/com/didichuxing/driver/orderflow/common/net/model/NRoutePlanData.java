/*
 * Gson maps each stop's JSON keys onto these m-prefixed fields: the order it belongs to, the place
 * name, coordinates, passenger name and a numeric type.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One stop of a carpool trip's planned route.
 */
public class NRoutePlanData {
    @SerializedName("oid")
    public String mOid;
    @SerializedName("coord_name")
    public String mCoordName;
    @SerializedName("lat")
    public double mLat;
    @SerializedName("lng")
    public double mLng;
    @SerializedName("passenger_name")
    public String mPassengerName;
    @SerializedName("type")
    public int mType;
}
