package com.didi.map.sdk.homepage.stayingarea;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A staying-area fence on the home map: its id, outline and fill and frame colours with their
 * transparency.
 */
public class FenceInfo {
    @SerializedName("fenceId")
    public String fenceId;
    @SerializedName("fenceColor")
    public String fenceColor;
    @SerializedName("fenceTrans")
    public double fenceTrans;
    @SerializedName("frameColor")
    public String frameColor;
    @SerializedName("frameTrans")
    public double frameTrans;
    @SerializedName("mapItem")
    public List<LatLng> mapItem;

    public static class LatLng {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
