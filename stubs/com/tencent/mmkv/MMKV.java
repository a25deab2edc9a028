/*
 * Stand-in for MMKV (com.tencent:mmkv), a key-value store. The served library keeps its data in a
 * native library built for Android devices only, which the JVM host (Robolectric) can't load. This
 * small working replacement keeps each store's values in memory for the life of the process, keyed
 * by store id, and offers the members that the app calls, SharedPreferences and its Editor included.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();
    private static String rootDir;

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static String initialize(Context context) {
        return initialize(context.getFilesDir().getAbsolutePath() + "/mmkv");
    }

    public static String initialize(String root) {
        rootDir = root;
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    /**
     * The served library throws IllegalStateException when initialize has not run; here a null
     * root only forms the key "null/" plus the id, so the call still returns a store.
     */
    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, rootDir);
    }

    public static MMKV mmkvWithID(String mmapID, String rootPath) {
        return STORES.computeIfAbsent(rootPath + "/" + mmapID, k -> new MMKV());
    }

    public boolean encode(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public boolean encode(String key, boolean value) { return encode(key, (Object) value); }
    public boolean encode(String key, int value) { return encode(key, (Object) value); }
    public boolean encode(String key, long value) { return encode(key, (Object) value); }
    public boolean encode(String key, float value) { return encode(key, (Object) value); }
    public boolean encode(String key, double value) { return encode(key, (Object) value); }
    public boolean encode(String key, String value) { return encode(key, (Object) value); }
    public boolean encode(String key, Set<String> value) { return encode(key, (Object) value); }
    public boolean encode(String key, byte[] value) { return encode(key, (Object) value); }
    public boolean encode(String key, Parcelable value) { return encode(key, (Object) value); }

    @SuppressWarnings("unchecked")
    private <T> T value(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? (T) value : defaultValue;
    }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return value(key, String.class, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { return value(key, Integer.class, defaultValue); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { return value(key, Long.class, defaultValue); }
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return value(key, Boolean.class, defaultValue); }
    public float decodeFloat(String key, float defaultValue) { return value(key, Float.class, defaultValue); }
    public double decodeDouble(String key, double defaultValue) { return value(key, Double.class, defaultValue); }
    public byte[] decodeBytes(String key) { return value(key, byte[].class, null); }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        return decodeParcelable(key, type, null);
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type, T defaultValue) {
        return value(key, type, defaultValue);
    }

    public boolean containsKey(String key) { return values.containsKey(key); }

    public void removeValueForKey(String key) { values.remove(key); }

    public String[] allKeys() { return values.keySet().toArray(new String[0]); }

    public void clearAll() { values.clear(); }

    public void close() {}

    /** Compacts the store's file; the values held in memory need no compaction. */
    public void trim() {}

    /** Copies every entry of the given preferences into this store; answers how many. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            encode(entry.getKey(), entry.getValue());
        }
        return all.size();
    }

    // SharedPreferences

    @Override public Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override public String getString(String key, String defValue) { return decodeString(key, defValue); }
    @SuppressWarnings("unchecked")
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        Object value = values.get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defValues;
    }
    @Override public int getInt(String key, int defValue) { return decodeInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    @Override public boolean contains(String key) { return containsKey(key); }
    @Override public Editor edit() { return this; }
    /**
     * The served MMKV throws UnsupportedOperationException on registering or unregistering a
     * change listener; here both calls are ignored, so a listener is never told of a change.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {}
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {}

    // SharedPreferences.Editor: writes apply at once

    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> value) { encode(key, value); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { removeValueForKey(key); return this; }
    @Override public Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() {}
}
