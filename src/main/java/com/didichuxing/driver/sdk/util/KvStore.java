/*
 * Thin static wrapper over MMKV: each call opens the instance named by restoreId and encodes or
 * decodes one typed value under key. The getters return the given default when the instance is
 * null or the key is absent. The setters call encode directly, with no null check.
 */
package com.didichuxing.driver.sdk.util;

import com.tencent.mmkv.MMKV;

public class KvStore {

    /**
     * A value is read back with the same restoreId, the same key and the matching typed getter.
     */
    public static void putString(String restoreId, String key, String value) {
        MMKV.mmkvWithID(restoreId).encode(key, value);
    }

    public static void putBoolean (String restoreId,String key,boolean value){
        MMKV.mmkvWithID(restoreId).encode(key, value);
    }

    public static void putLong(String restoreId, String key, long value) {
        MMKV.mmkvWithID(restoreId).encode(key, value);
    }

    public static String getString(String restoreId, String key, String defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(restoreId);
        if (null != mmkv) {
            return mmkv.decodeString(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean getBoolean (String restoreId,String key,boolean defaultValue){
        MMKV mmkv = MMKV.mmkvWithID(restoreId);
        if (null != mmkv){
            return mmkv.decodeBool(key,defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(String restoreId, String key, long defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(restoreId);
        if (null != mmkv){
            return mmkv.decodeLong(key,defaultValue);
        }
        return defaultValue;
    }

}
