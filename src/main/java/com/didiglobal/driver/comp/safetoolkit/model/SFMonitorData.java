/*
 * Monitoring response model with display texts, an image URL and a switch flag read as on or off.
 */
package com.didiglobal.driver.comp.safetoolkit.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class SFMonitorData extends NBaseResponse {
    @SerializedName("content")
    public String content;

    @SerializedName("monitor_switch")
    public String monitorSwitch;

    @SerializedName("monitor_switch_title")
    public String switchTitle;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("title")
    public String title;

    /**
     * True only for the exact string "1"; null, "0" or a padded "1 " all read as off.
     */
    public boolean isMonitorOn() {
       return TextUtils.equals(monitorSwitch, "1");
    }
}
