/*
 * Gson model of one bubble message with its action buttons and tracking map, where getBubbleId
 * pulls a numeric id out of that map.
 */
package com.didiglobal.driver.comp.safetoolkit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class BubbleInfo2 {
    @SerializedName("show")
    public int show;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("bg_type")
    public String bgType;

    @SerializedName("buttons")
    public List<BubbleAction> buttons;

    @SerializedName("push_id")
    public String pushId;

    @SerializedName("track")
    public Map<String, Object> track;

    public static class BubbleAction {
        @SerializedName("action")
        public String action;

        @SerializedName("content")
        public String content;

        @SerializedName("push_id")
        public String pushId;

        @SerializedName("track")
        public Map<String, Object> track;
    }

    /**
     * Reads "dri_bubble_id" from track through its string form, so a Gson-parsed Double 12.0
     * becomes "12.0" and then 12. A missing map or key, a null value, or text that is not a number
     * all yield -1.
     */
    public int getBubbleId() {
       if (track != null && track.containsKey("dri_bubble_id")) {
           try {
               return Double.valueOf(track.get("dri_bubble_id").toString()).intValue();
           } catch (Exception ignore) {}
       }
       return -1;
    }
}
