/*
 * Gson model of the settings menu reply: the base response fields plus data.menu, a list of
 * entries. Each entry holds type, url, text, right-hand text, entrance type and red flag as raw
 * strings. toString turns the whole object back into JSON, which the presenter saves in
 * preferences and compares to detect menu changes.
 */
package com.didiglobal.driver.gsui.more.settings.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.io.Serializable;
import java.util.List;

public class SettingsResponse extends NBaseResponse implements Serializable {

    @SerializedName("data")
    public SettingsData settingsData;

    public static class SettingsData {

        @SerializedName("menu")
        public List<MenuEntry> formDataList;

    }

    public static class MenuEntry {

        @SerializedName("menu_type")
        public String pageType;

        @SerializedName("type")
        public String type;

        @SerializedName("menu_url")
        public String url;

        @SerializedName("menu_text")
        public String content;

        @SerializedName("menu_right_text")
        public String menuRightText;

        @SerializedName("menu_entrance_type")
        public String entranceType;

        @SerializedName("redFlag")
        public String redFlag;

    }

    /**
     * Falls back to the base toString if Gson serialization throws.
     */
    @Override
    public String toString() {
        String result = super.toString();
        try {
            result = GsonProvider.getGson().toJson(this);
        } catch (Exception e) {
        }
        return result;
    }

}
