/*
 * Stand-in for the face SDK base library's JSON helper (the maker's library, not served): a JSON
 * object's top-level fields as a map (values as text, nested values as JSON), sorted by name.
 */
package com.didichuxing.dfbasesdk.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

public final class JsonMapUtils {

    private JsonMapUtils() {
    }

    public static Map<String, Object> toParamMap(String json) {
        Map<String, Object> map = new TreeMap<>();
        JsonElement tree = JsonParser.parseString(json);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : tree.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (!value.isJsonNull()) {
                    map.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        return map;
    }

    /** The same fields as multipart parts; null when the JSON is no object. */
    public static Map<String, Object> toMultipartMap(String json) {
        return JsonParser.parseString(json).isJsonObject() ? toParamMap(json) : null;
    }
}
