/*
 * Gson-mapped response for the driver info request. It extends the base response with a data block
 * that holds menu groups, a header and quota tools. toString serializes the whole object to JSON,
 * which the presenter uses both as the cache payload and as the value it compares to detect
 * changes. Menu items also keep a red dot state in DriverInfoPreferences, keyed by entrance type
 * and server time.
 */
package com.didiglobal.driver.comp.driverinfo.model;

import android.text.TextUtils;

import com.didiglobal.driver.comp.driverinfo.DriverInfoPreferences;
import com.didiglobal.driver.comp.driverinfo.provider.IdentityProxy;
import com.didiglobal.kotlinext.json.JsonUtils;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;
import java.util.Map;

public class NDriverBasicInfo extends NBaseResponse {

    @SerializedName("data")
    public DataInfo data;

    @Override
    public String toString() {
        // Starts from the base text, so a serialization failure still returns the base result
        // rather than throwing.
        String s = super.toString();

        try {
            s = JsonUtils.toJson(this);
        } catch (Exception ignored) {
        }

        return s;
    }

    public static class DataInfo {
        @SerializedName("menu_group")
        public List<MenuGroup> menu;
        @SerializedName("header")
        public HeaderInfo header;
        /**
         * The JSON key is quota, though the field is named tools.
         */
        @SerializedName("quota")
        public List<ToolItem> tools;
    }

    public static class MenuGroup {
        @SerializedName("title")
        public String title;
        @SerializedName("menu")
        public List<MenuItem> subMenu;
    }

    public static class MenuItem {
        @SerializedName("menu_url")
        public String url;

        @SerializedName("menu_type")
        public int pageType;

        @SerializedName("menu_text")
        public String leftText;

        @SerializedName("menu_right_text")
        public String rightText;

        @SerializedName("menu_icon")
        public String iconUrl;

        @SerializedName("meun_red_flag") // misspelt key, as sent by the server
        public int redFlag;

        @SerializedName("menu_entrance_type")
        public String type;

        @SerializedName("menu_right_text_color")
        public String rightColor;

        @SerializedName("log_data")
        public Map<String, Object> logData;

        /**
         * With no entrance type, the server flag alone decides. Otherwise the flag must be 1 and
         * the stored value must also hold; it falls back to true until clearRedDot writes false.
         * For type wallet at server time 1700, the key read is
         * menu_item_person_red_dot_flag_wallet_1700.
         */
        public boolean hasRedDot() {
            if (TextUtils.isEmpty(type)) {
                return redFlag == 1;
            } else {
                // Because the key includes getServerTime, a cleared flag is found only while that
                // value equals the one used by clearRedDot; with no identity provider loaded, the
                // time part is 0.
                String key = "menu_item_person_red_dot_flag_" + type + "_" + IdentityProxy.getInstance().getServerTime();
                return redFlag == 1 && DriverInfoPreferences.getInstance().getBoolean2(key, true);
            }
        }

        public void clearRedDot() {
            // Writes false under the same key hasRedDot builds; a null type becomes "null" in the
            // key, and hasRedDot never reads storage for that case.
            String key = "menu_item_person_red_dot_flag_" + type + "_" + IdentityProxy.getInstance().getServerTime();
            DriverInfoPreferences.getInstance().putBooleanAndApply(key, false);
        }
    }

    public static class ToolItem {
        @SerializedName("title")
        public String toolKeyText;

        @SerializedName("value")
        public String toolValueText;

        @SerializedName("url")
        public String toolUrl;

        @SerializedName("url_type")
        public int toolType;

        @SerializedName("icon_url")
        public String iconUrl;

        @SerializedName("tips")
        public String toolTips;

        @SerializedName("h5_title")
        public String h5Title;

        @SerializedName("menu_entrance_type")
        public String type;
    }

    public static class HeaderInfo {
        @SerializedName("jump_url")
        public String jumpUrl;
        @SerializedName("d_name")
        public String driverName;
        @SerializedName("head_url")
        public String driverPhotoUrl;
        @SerializedName("qrcode_url")
        public String qrCodeUrl;
        @SerializedName("tip_text")
        public String tipText;
        @SerializedName("grade")
        public GradeInfo grade;
        @SerializedName("label_info")
        public List<LabelInfo> label;
        @SerializedName("benefit_center")
        public EquityInfo equity;
    }

    public static class EquityInfo {
        @SerializedName("icon_url")
        public String icon;
        @SerializedName("icon_content")
        public String equityName;
        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("background")
        public String background;
    }

    public static class GradeInfo {
        @SerializedName("grade_name")
        public String gradeName;
        @SerializedName("icon")
        public String icon;
        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("background")
        public String background;
    }

    public static class LabelInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("color")
        public String color;
        @SerializedName("bg_color")
        public String bgColor;
    }
}
