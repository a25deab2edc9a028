package com.didiglobal.driver.sdk.zeus.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/** Zeus helpers that never throw: JSON mapping and colour parsing. */
public final class Common {
    private static final Gson GSON = new Gson();

    private Common() {
    }

    /** The JSON mapped to the class, or null when it is null or does not map. */
    public static <T> T safeFromJson(JsonElement json, Class<T> cls) {
        return safeFromJson(json, (Type) cls);
    }

    public static <T> T safeFromJson(JsonElement json, Type type) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile("zeus fromJson " + e);
            return null;
        }
    }

    public static <T> T safeFromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile("zeus fromJson " + e);
            return null;
        }
    }

    /** The colour ("#RRGGBB" or "#AARRGGBB"), or -1 when it does not parse. */
    public static int safeParseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return -1;
        }
    }
}
