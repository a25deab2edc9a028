/*
 * Stand-in for the JSON helper of the maker's foundation library (not served): turns a map into
 * JSON text with org.json.
 */
package com.didichuxing.foundation.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class JsonUtil {

    private JsonUtil() {
    }

    /** Null values are left out. */
    public static String toJson(Map<String, ?> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json.toString();
    }
}
