// Stand-in for the JSON helper of the maker's Kotlin extensions library (not served by any
// registry): JSON text to an object of a class with Gson; unreadable text gives null.
package com.didiglobal.kotlinext.json

object JsonUtil {

    @JvmStatic
    fun <T> parse(json: String?, type: Class<T>): T? = JsonUtils.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = JsonUtils.fromJson(json, type)
}
