/*
 * Serves typed key-value reads and writes from ImConfigPreferences, but sends the "serial_orderid"
 * string key through BroadOrderConfig. Reads fall back to false or 0 when no default is passed.
 * Boolean and int writes with a null name are dropped. Integer values cross the interface as Long
 * but are stored as Int.
 */
package com.didiglobal.biz_flutter.config.impl

import android.util.Log
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.driver_uni_business.cache.CacheUniApi
import com.didiglobal.driver.order.broad.BroadOrderConfig

open class ConfigUniNativeImpl : CacheUniApi {

    private var logTag = "CacheUniNativeImpl"

    override fun getBool(name: String?): Boolean {
        return ImConfigPreferences.getInstance().getBoolean(name, false)
    }

    override fun getBoolDefault(name: String?, def: Boolean): Boolean {
        Log.d(logTag, "getBool: $name : ${ImConfigPreferences.getInstance().getBoolean(name, false)}")
        return ImConfigPreferences.getInstance().getBoolean(name, def)
    }

    override fun setBool(name: String?, value: Boolean) {
        if (name != null) {
            Log.d(logTag, "setBool: $name : value$value")
            ImConfigPreferences.getInstance().putBoolean(name, value)
        }
    }

    override fun getInt(name: String?): Long {
        // The stored Int is widened to Long, and a missing key gives 0.
        return ImConfigPreferences.getInstance().getInt(name, 0).toLong()
    }

    override fun getIntDefault(name: String?, def: Long): Long {
        return ImConfigPreferences.getInstance().getInt(name, def.toInt()).toLong()
    }

    /**
     * toInt keeps only the low 32 bits, so 4294967301 (2^32 + 5) is stored as 5.
     */
    override fun setInt(name: String?, value: Long) {
        if (name != null) {
            ImConfigPreferences.getInstance().putInt(name, value.toInt())
        }
    }

    override fun getString(name: String?): String {
        // 特殊处理serial_orderid，走BroadOrderConfig
        if ("serial_orderid" == name) {
            // For this key the value comes only from BroadOrderConfig, so the copy that setString
            // also writes to ImConfigPreferences is not read here. Other keys give an empty string
            // when absent.
            return BroadOrderConfig.getInstance().serialOrderId
        }
        return ImConfigPreferences.getInstance().getString(name, "")
    }

    override fun setString(name: String?, value: String?) {
        // 特殊处理serial_orderid，同时写入BroadOrderConfig
        if ("serial_orderid" == name) {
            // The BroadOrderConfig write happens first, and the same value then also goes to
            // ImConfigPreferences below. Unlike setBool and setInt, this method does not check
            // name for null.
            BroadOrderConfig.getInstance().saveSerialOrderId(value)
        }
        ImConfigPreferences.getInstance().putString(name, value)
    }


}
