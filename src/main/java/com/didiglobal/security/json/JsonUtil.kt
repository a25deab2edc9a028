/*
 * Wraps Gson for one-call conversion to and from JSON, creating a new Gson instance on every call.
 */
package com.didiglobal.security.json

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object JsonUtil {
    fun <T : Any> toJson3(data: T): String {
        return Gson().toJson(data)
    }

    @Throws(JsonSyntaxException::class)
    fun <T : Any> fromJson2(json: String?, clazz: Class<T>): T? {
        // Null or blank input returns null without parsing, while malformed text throws
        // JsonSyntaxException.
        return if (json.isNullOrBlank()) {
            null
        } else Gson().fromJson(json, clazz)
    }
}
