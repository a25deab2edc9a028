package com.didiglobal.driver.sdk.zeus.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;

/**
 * One zeus action as the server describes it: its id, its type (toast, dialog, sheet, route, api),
 * the action's own data, the tracking params, and whether running it intercepts the hooked call.
 */
public class ZeusModel implements Serializable {
    public String id;
    public String type;
    public boolean intercept;
    public Map<String, Object> track;
    public JsonObject data;

    public boolean isValid() {
        return !TextUtils.isEmpty(type) && data != null;
    }
}
