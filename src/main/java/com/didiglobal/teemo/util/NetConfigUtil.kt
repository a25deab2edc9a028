package com.didiglobal.teemo.util

import com.didiglobal.teemo.model.NetConfig
import com.google.gson.Gson
import java.net.URLDecoder

/**
 * Reads the monitoring configuration, and decodes url-encoded request data.
 */
object NetConfigUtil {

    /** The configuration in the JSON text; null for none or bad JSON. */
    @JvmStatic
    fun getConfigFromString(data: String?): NetConfig? {
        if (data.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(data, NetConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun decode(data: String?): String? {
        if (data == null) return null
        return try {
            URLDecoder.decode(data, "UTF-8")
        } catch (e: Exception) {
            data
        }
    }
}
