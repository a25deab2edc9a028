/*
 * Gson shape of the safety center reply: a data object holding the item list under safety_content
 * and an integer show_add flag, both read by SafetyCenterPresenter.
 */
package com.didi.safetoolkit.business.safeCenter.response;

import com.didi.safetoolkit.business.safeCenter.model.SafetyCenterItem;
import com.didi.safetoolkit.model.SfBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SfSafetyCenterResponse extends SfBaseObject {

    public SafetyData data;

    public static class SafetyData {
        @SerializedName("safety_content")
        public List<SafetyCenterItem> safetyContent;

        @SerializedName("show_add")
        public int showAdd;
    }
}
