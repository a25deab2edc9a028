package com.didichuxing.omega.sdk.corelink.store;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * 事件编码: an event's data as the JSON text that its cache keeps and the upload sends.
 */
public class EventEncoder {

    public static String encode(Context context, Map<String, Object> data) {
        return new JSONObject(data).toString();
    }
}
