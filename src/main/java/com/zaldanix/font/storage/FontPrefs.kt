/*
 * Wraps MMKV storage for font settings, with fixed store and key names plus typed save and load
 * helpers. Each helper looks up the store with MMKV.mmkvWithID on every call, so MMKV has to be
 * initialized before any of them is used.
 */
package com.zaldanix.font.storage

import com.tencent.mmkv.MMKV

object FontPrefs {
    /**
     * Values 0, 1 and 2, exposed only through the getters below.
     */
    private const val TYPE_NONE = 0
    private const val TYPE_ONE = 1
    private const val TYPE_TWO = 2

    fun getTypeNone(): Int {
        return TYPE_NONE
    }

    fun getTypeOne(): Int {
        return TYPE_ONE
    }

    fun getTypeTwo(): Int {
        return TYPE_TWO
    }

    fun getPrefsName(): String {
        return "app_font_info"
    }

    fun getKeyType(): String {
        return "font_type"
    }

    fun getKeyName(): String {
        return "font_name"
    }

    fun getKeyUrl(): String {
        return "font_url"
    }

    fun getKeyFileSize(): String {
        return "font_file_size"
    }

    //向sp中存入String数据
    fun saveString(spName: String?, key: String?, value: String?) {
        MMKV.mmkvWithID(spName).encode(key, value)
    }

    //向sp中存入int数据
    fun saveInt(spName: String?, key: String?, value: Int) {
        MMKV.mmkvWithID(spName).encode(key, value)
    }

    //根据键从sp中获取String数据
    fun loadString(spName: String?, key: String?, defaultValue: String): String {
        // The Elvis operator covers a null store, and the default passed to decodeString covers a
        // missing key, so the caller's default comes back in both cases.
        return MMKV.mmkvWithID(spName)?.run {
            decodeString(key, defaultValue)
        } ?: defaultValue
    }

    //根据键从sp中获取int数据
    fun loadInt(spName: String?, key: String?, defaultValue: Int): Int {
        return MMKV.mmkvWithID(spName)?.run {
            decodeInt(key, defaultValue)
        } ?: defaultValue
    }

}
