/*
 * Gson response model carrying scheduling entries under data.dispatchInfo. Each entry keeps its
 * position as text and turns it into a LatLng on demand through parsePositionLatLng, while isValid
 * checks that the required fields arrived.
 */
package com.didi.map.sdk.homepage.buyout.scheduling;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

public class BuyoutSchedulingModel extends NBaseResponse {

    @SerializedName("data")
    public SchedulingData data;

    public static class SchedulingData {
        /**
         * The field name differs from the JSON key dispatchInfo; the annotation does the mapping.
         */
        @SerializedName("dispatchInfo")
        public List<SchedulingInfo> schedulingInfo;
    }

    public static class SchedulingInfo implements Serializable {

        @SerializedName("position")
        public String position;
        @SerializedName("recomType")
        public int recomType = -1;
        @SerializedName("recomId")
        public String recomId;
        @SerializedName("name")
        public String name;
        @SerializedName("eta")
        public int eta;
        @SerializedName("eda")
        public double eda;

        @SerializedName("startTs")
        public long startTs;
        @SerializedName("endTs")
        public long endTs;
        @SerializedName("markerTitle")
        public String markerTitle;
        @SerializedName("markerContent")
        public String markerContent;
        @SerializedName("cardContent1")
        public String cardContent1;
        @SerializedName("cardContent2")
        public String cardContent2;

        /**
         * Stays at (0,0) until parsePositionLatLng succeeds.
         */
        public LatLng positionLatLng = new LatLng(0.0d, 0.0d);

        public boolean isValid() {
            return! (TextUtils.isEmpty(position)
                    || recomType == -1
                    || TextUtils.isEmpty(recomId));
        }

        /**
         * 解析一下为LatLng
         */
        public void parsePositionLatLng() {
            if (TextUtils.isEmpty(position)) {
                return;
            }
            // position is "lng,lat"
            String[] splits = position.split(",");
            // Only an exact two-part split updates the LatLng, swapping the order: "116.3,39.9"
            // gives LatLng(39.9, 116.3); other shapes leave it unchanged, and non-numeric parts
            // throw NumberFormatException.
            if (splits.length == 2) {
                positionLatLng = new LatLng( Double.parseDouble(splits[1]), Double.parseDouble(splits[0]));
            }
        }
    }

}
