/*
 * Gson model for the fleet information response. The root holds Data, which carries a header
 * title, one Info under "auth_content", a list of partners each with its own Info list, and bind
 * data. Info is the row type FleetInfoAdapter displays, and it has optional nested WarningDialog
 * and FunctionGuide objects. Keys missing from the JSON leave object fields null.
 */
package com.didiglobal.driver.gsui.fleet.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class NFleetInfoResponse extends NBaseResponse {

    @SerializedName(value = "data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName(value = "header_title")
        public String headerTitle;
        @SerializedName(value = "auth_content")
        public Info mInfo;
        @SerializedName(value = "partner_list")
        public ArrayList<Partner> mPartners;
        @SerializedName(value = "bind_data")
        public BindData mBindData;
        /**
         * A primitive int, so a missing "bind_status" key reads as 0 rather than null.
         */
        @SerializedName(value = "bind_status")
        public int bindStatus;
    }

    public static class BindData implements Serializable{

        /**
         * Read from the "unbind_redirect_url" JSON key.
         */
        @SerializedName(value = "unbind_redirect_url")
        public String mFleetRecommendUrl;

    }

    public static class Partner implements Serializable {
        @SerializedName(value = "partner_id")
        public String mId;
        @SerializedName(value = "partner_info")
        public ArrayList<Info> mInfos;
    }

    public static class Info implements Serializable {
        @SerializedName(value = "title")
        public String mTitle;
        @SerializedName(value = "content")
        public String mContent;
        @SerializedName(value = "warning_icon")
        public String mWarningIconUrl;
        @SerializedName(value = "phone_icon")
        public String mPhoneIconUrl;
        @SerializedName(value = "warning_dialog")
        public WarningDialog mWarningDialog;
        /**
         * FleetInfoAdapter shows a guide only when this object and both of its fields are present.
         */
        @SerializedName(value = "function_guide")
        public FunctionGuide mFunctionGuide;

    }

    public static class WarningDialog implements Serializable {
        @SerializedName(value = "title")
        public String mTitle;
        @SerializedName(value = "content")
        public String mContent;
        @SerializedName(value = "button_text")
        public String mButtonText;
    }

    public static class FunctionGuide implements Serializable {
        @SerializedName(value = "content")
        public String mContent;
        @SerializedName(value = "button_text")
        public String mButtonText;
    }
}
