/*
 * Lazily created singleton over one SharedPreferences file that stores the crash count and the
 * times of the last cache clear and the last file clear. Reads go straight to the preferences.
 * Each put is written with apply, so it returns before the write reaches disk, and later reads in
 * the process already see the new value.
 */
package com.zaldanix.safemodesdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class SafeModePrefs {
    /**
     * PrefsClearStrategy also uses this name to spare this file when it deletes shared
     * preferences.
     */
    public static String prefsName = "safe_mode";
    public static String crashTimesKey = "crash_times";
    public static String clearCacheTimeKey = "clear_cache_time";

    public static String clearFileTimeKey = "clear_file_time";

    private static volatile SafeModePrefs instance;

    private Context context;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private SafeModePrefs(Context context) {
        this.context = context;
        this.prefs = AssitHookUtil.getSharedPreferences(this.context, prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public static SafeModePrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SafeModePrefs.class) {
                // Double-checked locking on a volatile field. Only the first caller's Context is
                // kept; the ones passed later are ignored.
                if (instance == null) {
                    instance = new SafeModePrefs(context);
                }
            }
        }
        return instance;
    }

    private void applyChanges() {
        editor.apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        applyChanges();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        applyChanges();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
