// Stand-in for the JSON helpers of the maker's Kotlin extensions library (not served by any
// registry): objects to and from JSON text with Gson; unreadable text gives null.
package com.didiglobal.kotlinext.json

import com.google.gson.Gson
import com.google.gson.JsonParseException

object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }
}
