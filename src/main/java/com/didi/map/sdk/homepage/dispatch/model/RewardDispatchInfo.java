/*
 * Gson model for one reward dispatch: marker, bubble and card texts and colors, reward values,
 * time bounds and hot-area fences with their styling. isValid decides whether the required fields
 * arrived, and parsePositionLatLng turns the position text into positionLatLng. Nested static
 * classes mirror nested JSON objects.
 */
package com.didi.map.sdk.homepage.dispatch.model;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.homepage.model.TextInfo2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RewardDispatchInfo implements Serializable {

    @SerializedName("markerTitle")
    public String markerTitle;
    @SerializedName("markerContent")
    public String markerContent;
    @SerializedName("name")
    public String name;
    @SerializedName("markerIcon")
    public String markerIcon;
    @SerializedName("markerJumpUrl")
    public String markerJumpUrl;
    /**
     * Defaults to -1 when absent; unlike dispatchStatus, isValid does not check it.
     */
    @SerializedName("recomType")
    public int recomType = -1;
    @SerializedName("recomId")
    public String recomId;
    @SerializedName("position")
    public String position;
    @SerializedName("eda")
    public double eda;
    @SerializedName("eta")
    public int eta;
    @SerializedName("markerClickType")
    public int markerClickType;
    /**
     * Delivered as an int, not a boolean.
     */
    @SerializedName("isHideCard")
    public int isHideCard;
    @SerializedName("helperUrl")
    public String helperUrl;


    @SerializedName("markerTitleColor")
    public String markerTitleColor;
    @SerializedName("markerContentColor")
    public String markerContentColor;
    @SerializedName("markerContentHiLightColor")
    public String markerContentHiLightColor;

    @SerializedName("bubble")
    public BubbleInfo2 bubbleInfo;
    @SerializedName("card")
    public CardInfo2 cardInfo;

    @SerializedName("hotArea")
    public List<HotArea> hotArea;
    @SerializedName("reward")
    public RewardInfo reward;
    @SerializedName("startTs")
    public long startTs;
    @SerializedName("endTs")
    public long endTs;
    @SerializedName("cardContent1")
    public String cardContent1;
    @SerializedName("cardContent2")
    public String cardContent2;

    @SerializedName("hotAreaCountdown")
    public int hotAreaCountdown;
    @SerializedName("arrHotAreaTs")
    public long arrHotAreaTs;

    /**
     * -1 marks a status the JSON did not supply; isValid rejects it.
     */
    @SerializedName("dispatchStatus")
    public int dispatchStatus = -1;

    /**
     * These three fields carry no annotation, so Gson would still bind same-named JSON keys;
     * otherwise positionLatLng stays (0,0) until parsePositionLatLng, isNightMode false and msgId
     * null.
     */
    public LatLng positionLatLng = new LatLng(0.0d, 0.0d);
    public boolean isNightMode;
    public String msgId;

    /**
     * Valid only with a non-empty position and recomId, at least one hot area and a dispatchStatus
     * other than -1; a null hotArea is caught before size() is called.
     */
    public boolean isValid() {
        return! (TextUtils.isEmpty(position)
                || hotArea == null
                || hotArea.size() == 0
                || dispatchStatus == -1
                || TextUtils.isEmpty(recomId));
    }

    public void parsePositionLatLng() {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        // position is "lng,lat"
        String[] splits = position.split(",");
        // Position is "lng,lat": "116.3,39.9" becomes LatLng(39.9, 116.3); any split not of length
        // two leaves the field as is, and non-numeric parts throw NumberFormatException.
        if (splits.length == 2) {
            positionLatLng = new LatLng( Double.parseDouble(splits[1]), Double.parseDouble(splits[0]));
        }
    }

    /**
     * One fence whose styling appears both as flat camelCase fields and as a nested fenceStyle
     * object with snake_case keys, so either JSON form can be read.
     */
    public static class HotArea {
        @SerializedName("fenceId")
        public String fenceId;

        @SerializedName("fenceTrans")
        public double fenceTrans;
        @SerializedName("fenceColor")
        public String fenceColor;
        @SerializedName("frameColor")
        public String frameColor;
        @SerializedName("frameTrans")
        public double frameTrans;

        @SerializedName("fenceStyle")
        public FenceStyle fenceStyle;
        @SerializedName("fenceCenter")
        public HotAreaCenter fenceCenter;

        /**
         * Each inner list is an ordered run of points; the outer list holds several such runs.
         */
        @SerializedName("mapItem")
        public List<List<HotAreaPoint>> mapItem;

        public static class HotAreaPoint {
            @SerializedName("lat")
            public double lat;
            @SerializedName("lng")
            public double lng;
        }

        public static class HotAreaCenter {
            @SerializedName("lat")
            public double lat;
            @SerializedName("lng")
            public double lng;
        }
    }

    /**
     * Reward amount and unit both arrive as text.
     */
    public static class RewardInfo {
        @SerializedName("noOrderRewardValue")
        public String noOrderRewardValue;
        @SerializedName("noOrderRewardUnit")
        public String noOrderRewardUnit;
    }

    /**
     * Bubble colors come in pairs: color and arrow_color for the normal look, dark_color and
     * arrow_dark_color for the dark variant.
     */
    public static class BubbleInfo2 {
        @SerializedName("title")
        public TextInfo2 title;
        @SerializedName("content")
        public TextInfo2 content;
        @SerializedName("icon")
        public List<TextInfo2> icons;

        @SerializedName("color")
        public String color;
        @SerializedName("arrow_color")
        public String arrowColor;

        @SerializedName("dark_color")
        public String darkColor;
        @SerializedName("arrow_dark_color")
        public String arrowDarkColor;
    }

    /**
     * Card with left and right text blocks, a normal and a dark background color, and an icon
     * list.
     */
    public static class CardInfo2 {
        @SerializedName("left_content")
        public TextInfo2 leftContent;
        @SerializedName("right_content")
        public TextInfo2 rightContent;
        @SerializedName("color")
        public String color;

        @SerializedName("dark_color")
        public String darkColor;

        @SerializedName("icon")
        public List<TextInfo2> icons;
    }

    public static class FenceStyle {
        @SerializedName("fence_trans")
        public double fenceTrans;
        @SerializedName("fence_color")
        public String fenceColor;
        @SerializedName("frame_color")
        public String frameColor;
        @SerializedName("frame_trans")
        public double frameTrans;
    }
}
