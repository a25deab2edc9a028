/*
 * Gson model of one dialog entry from a server list: id, template, an optional normal section with
 * a CDN address and JSON payload, extension actions and log data, and ui_config sizing.
 * PopupFilter reads mActionType, and the factories turn an entry into a DialogModel.
 */
package com.didiglobal.driver.core.support.util.dialog.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DialogListInfo implements Serializable {

    /**
     * With no serialized name, Gson fills this only from a JSON key spelled mActionType.
     */
    public String mActionType;
    @SerializedName("id") public String mId;
    @SerializedName("template") public String mTemplate;
    @SerializedName("extension") public Extension mExtension;
    @SerializedName("normal") public Normal mNormal;
    @SerializedName("ui_config") public UiConfig mUiConfig;

    /**
     * @return true if this dialog has a cdn address, false otherwise
     */
    public boolean hasCdn() {
        // A missing normal section counts as having no CDN, and so does a null or empty cdn.
        if (mNormal == null) {
            return false;
        }
        return !TextUtils.isEmpty(mNormal.mCdn);
    }

    public static class Normal implements Serializable {
        @SerializedName("cdn") public String mCdn;
        /**
         * Kept as a Gson JsonObject; both factories turn it back into a string before parsing it.
         */
        @SerializedName("data") public JsonObject mData;
    }

    public static class Extension implements Serializable {
        @SerializedName("action") public List<String> mAction;
        @SerializedName("log_data") public Map<String, Object> mLogData;
    }

    public static class UiConfig implements Serializable {
        @SerializedName("priority") public int mPriority;
        /**
         * The only ui_config value the factories copy into a model.
         */
        @SerializedName("width") public float mWidth;
        @SerializedName("height") public int mHeight;
    }
}
