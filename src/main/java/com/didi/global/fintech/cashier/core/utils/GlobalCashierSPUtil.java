/*
 * Stores and reads boolean and string values under string keys in one private preferences file
 * named "cashier". Each method first makes sure the static handle exists, so any method can be
 * called first, and all later calls share that handle.
 */
package com.didi.global.fintech.cashier.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class GlobalCashierSPUtil {
    private static String xml_name = "cashier";
    /**
     * This is cached on the first call of any method. Once it is set, the Context passed to later
     * calls is ignored, so the first caller's context decides which preferences are used.
     */
    private static SharedPreferences sp;

    public static void putBoolean(Context context, String key, boolean bool) {
        if (sp == null) {
            sp = AssitHookUtil.getSharedPreferences(context, xml_name, Context.MODE_PRIVATE);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getBoolean that follows sees the new value without waiting.
        sp.edit().putBoolean(key, bool).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (sp == null) {
            sp = AssitHookUtil.getSharedPreferences(context, xml_name, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String string) {
        if (sp == null) {
            sp = AssitHookUtil.getSharedPreferences(context, xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, string).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (sp == null) {
            sp = AssitHookUtil.getSharedPreferences(context, xml_name, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        if (sp == null) {
            sp = AssitHookUtil.getSharedPreferences(context, xml_name, Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).apply();
    }

    public static boolean exist(Context context, String key) {
        if (sp == null) {
            sp = AssitHookUtil.getSharedPreferences(context, xml_name, Context.MODE_PRIVATE);
        }
        return sp.contains(key);
    }


}
