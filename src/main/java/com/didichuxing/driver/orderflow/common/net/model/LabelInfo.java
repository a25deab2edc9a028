/*
 * Gson model of a label: its title plus text and background colors, all kept as raw strings.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

public class LabelInfo {

    @SerializedName("title")
    public String title;

    @SerializedName("color")
    public String color;

    @SerializedName("bg_color")
    public String bg_color;
}
