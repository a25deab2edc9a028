package com.didi.map.sug.business.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reverse geocode result: the places found at a point, nearest first.
 */
public class GeoInfo implements Serializable {
    @SerializedName("result")
    public List<GeoItem> geoInfo;

    public static class GeoItem implements Serializable {
        @SerializedName("base_info")
        public BaseInfo baseInfo;
    }

    public static class BaseInfo implements Serializable {
        public String address;
    }
}
