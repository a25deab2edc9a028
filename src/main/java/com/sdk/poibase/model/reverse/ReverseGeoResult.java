/*
 * Gson fills these fields from the service's JSON, matching the names in the annotations. Each
 * place's name, address and coordinates sit in its base_info.
 */
package com.sdk.poibase.model.reverse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The reverse geocoding answer: the places found at the point, nearest first. */
public class ReverseGeoResult implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("search_id")
    public String searchId;

    /**
     * This is null when the JSON has no result key. PoiResultRecorder counts that case as 0
     * places.
     */
    @SerializedName("result")
    public List<Poi> result;

    public static class Poi implements Serializable {
        @SerializedName("base_info")
        public BaseInfo base_info;
    }

    public static class BaseInfo implements Serializable {
        @SerializedName("displayname")
        public String displayname;
        @SerializedName("address")
        public String address;
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
