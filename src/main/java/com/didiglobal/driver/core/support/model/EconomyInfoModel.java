package com.didiglobal.driver.core.support.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message about the trip picker's orders that the economy push brings: its title, text, link and
 * how it shows.
 */
public class EconomyInfoModel {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("url")
    public String url;
    /**
     * "1" when the message shows as a banner (with its speech and notification).
     */
    @SerializedName("is_show_banner")
    public String isShowBanner = "0";
    /**
     * "1" when the message marks the trip picker's entrance with a red point.
     */
    @SerializedName("is_show_red_point")
    public String isShowRedPoint = "0";
    @SerializedName("portal_type")
    public int portalType;
    @SerializedName("push_time")
    public long pushTime;
}
