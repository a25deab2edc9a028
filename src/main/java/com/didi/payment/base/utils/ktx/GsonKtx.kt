/*
 * Wraps one shared Gson instance with helpers that turn JSON text or trees into objects and
 * objects back into JSON. Failures never propagate: any exception becomes null, or an empty JSON
 * literal in toJson.
 */
package com.didi.payment.base.utils.ktx

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

object GsonKtx {
    @JvmStatic
    val gson: Gson = Gson()

    /**
     * A null or empty string returns null without parsing. T::class.java carries no generic
     * arguments, so nested generic types lose their element types.
     */
    inline fun <reified T> fromJson(s: String?): T? {
        return if (TextUtils.isEmpty(s)) {
            null
        } else try {
            gson.fromJson(s, T::class.java)
        } catch (e: Exception) {
            null
        }
    }

    inline fun <reified T> fromJson(element: JsonElement?): T? {
        return if (null == element) {
            null
        } else try {
            gson.fromJson(element, T::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike fromJson, this uses a TypeToken, so T's generic arguments are kept. An empty string
     * is passed on to Gson rather than rejected.
     */
    inline fun <reified T> toTypeBean(s: String?): T? {
        return if (s == null) null else try {
            gson.fromJson<T>(s, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Serializes [o]; on failure returns an empty JSON object or array depending on [isObj].
     */
    fun toJson(o: Any?, isObj: Boolean = true): String {
        return try {
            gson.toJson(o)
        } catch (e: Exception) {
            if (isObj)
                "{}"
            else "[]"
        }
    }

    /**
     * Returns null only when toJsonTree throws.
     */
    fun toJsonElement(o: Any?): JsonElement? {
        return try {
            gson.toJsonTree(o)
        } catch (e: Exception) {
            null
        }
    }
}
