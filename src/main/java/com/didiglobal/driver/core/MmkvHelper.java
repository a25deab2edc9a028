/*
 * Static pass-throughs to MMKV that open the store named by name on every call and read or write
 * one key. Getters fall back to defValue when no store instance is returned.
 */
package com.didiglobal.driver.core;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {

    /**
     * The encode overload follows the value's type, so each entry must be read back with the
     * matching getter; for example, a value from putInt is read with getInt.
     */
    public static void putString(String name, String key, String value) {
        MMKV.mmkvWithID(name).encode(key, value);
    }

    public static void putBoolean(String name, String key, boolean value) {
        MMKV.mmkvWithID(name).encode(key, value);
    }

    public static void putInt(String name, String key, int value) {
        MMKV.mmkvWithID(name).encode(key, value);
    }

    public static void putParcelable(String name, String key, Parcelable value) {
        MMKV.mmkvWithID(name).encode(key, value);
    }

    public static void putLong(String name, String key, long value) {
        MMKV.mmkvWithID(name).encode(key, value);
    }

    public static String getString(String name, String key, String defValue) {
        MMKV kv = MMKV.mmkvWithID(name);
        // A null store yields defValue instead of a lookup.
        if (kv != null) {
            return kv.decodeString(key, defValue);
        }
        return defValue;
    }

    public static int getInt(String name, String key, int defValue) {
        MMKV kv = MMKV.mmkvWithID(name);
        if (kv != null) {
            return kv.decodeInt(key, defValue);
        }
        return defValue;
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        MMKV kv = MMKV.mmkvWithID(name);
        if (kv != null) {
            return kv.decodeBool(key, defValue);
        }
        return defValue;
    }

    public static long getLong(String name, String key, long defValue) {
        MMKV kv = MMKV.mmkvWithID(name);
        if (kv != null) {
            return kv.decodeLong(key, defValue);
        }
        return defValue;
    }

}
