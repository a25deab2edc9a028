/*
 * Callback contract for handling an action from a Gson JsonObject with a Context, or from an id
 * with a value map.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

public interface ActionCallback {
    void handleJsonAction(Context context,JsonObject json);
    void handleMapAction(String id, Map<String,Object> cats);
}
