/*
 * Gson-mapped safety center entry: the JSON keys image, sub_title and link fill bannerUrl, content
 * and url, while title and actionText match by field name.
 */
package com.didi.safetoolkit.business.safeCenter.model;

import com.google.gson.annotations.SerializedName;

public class SafetyCenterItem {

    // 条目类型，默认为 1，紧急联系人标题项为 2
    public int type = 1;

    public String title;

    public String actionText;

    @SerializedName("image")
    public String bannerUrl;

    @SerializedName("sub_title")
    public String content;

    @SerializedName("link")
    public String url;
}
