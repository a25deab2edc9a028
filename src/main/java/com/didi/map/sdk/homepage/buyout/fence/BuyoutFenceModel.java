/*
 * Gson response model for fence data: data holds a list of fences, each with fill and frame
 * colors, their transparency values, an id and nested point lists.
 */
package com.didi.map.sdk.homepage.buyout.fence;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;

public class BuyoutFenceModel extends NBaseResponse {
    @SerializedName("data")
    public FenceData data;

    public static class FenceData {
        @SerializedName("fenceInfo")
        public List<FenceItem> fenceInfo;
    }

    public class FenceItem {
        @SerializedName("fenceColor")
        public String fenceColor;
        @SerializedName("fenceTrans")
        public double fenceTrans;
        @SerializedName("frameColor")
        public String frameColor;
        @SerializedName("frameTrans")
        public double frameTrans;
        @SerializedName("fenceId")
        public String fenceId;
        /**
         * The outer list groups point sequences; each inner list is an ordered run of lat/lng
         * points.
         */
        @SerializedName("mapItem")
        public List<List<FencePoint>> mapItem;
    }

    public class FencePoint {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
