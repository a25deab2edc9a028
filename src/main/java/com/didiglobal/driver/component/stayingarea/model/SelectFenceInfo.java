package com.didiglobal.driver.component.stayingarea.model;

import com.didi.map.sdk.homepage.stayingarea.FenceInfo;
import com.google.gson.annotations.SerializedName;

/**
 * A fence that the driver can pick as a staying area: the map fence with its description, centre
 * and selected colours. isSelected and isChanged are the screen's own state.
 */
public class SelectFenceInfo extends FenceInfo {
    @SerializedName("fenceDesc")
    public String fenceDesc;
    @SerializedName("fenceCenter")
    public FenceInfo.LatLng fenceCenter;
    @SerializedName("selectedFenceColor")
    public String selectedFenceColor;
    @SerializedName("selectedFenceTrans")
    public double selectedFenceTrans;
    @SerializedName("selectedFrameColor")
    public String selectedFrameColor;
    @SerializedName("selectedFrameTrans")
    public double selectedFrameTrans;
    @SerializedName("isSelected")
    public boolean isSelected;
    public transient boolean isChanged;
}
