/*
 * Singleton that reads the street view keys once, on first access, from a remote toggle and then
 * exposes them read-only.
 */
package com.didi.map.streetview

import com.didi.common.map.util.DLog
import com.didichuxing.apollo.sdk.a_2

/**
 * Street View 的 Apollo 配置
 */
object StreetViewApolloConfig {
    var apiKey: String = ""
        private set

    var signKey: String = ""
        private set

    /** apiKey 与 signKey 均不为空白时为 true */
    var enabled: Boolean = false
        private set

    init {
        // If the lookup returns null, c() is false or d() returns null, both keys stay empty and
        // enabled is false.
        val experiment = a_2.a("map_android_driver_mc_switch_toggle")
        if (experiment != null && experiment.c()) {
            val params = experiment.d()
            if (params != null) {
                apiKey = params.getParam("key", "") as String
                signKey = params.getParam("secret", "") as String
            }
        }
        // Logs only whether each key is set, never the key itself.
        DLog.d("MapStreetViewApollo", "mcApiKey configured: ${apiKey.isNotEmpty()}")
        DLog.d("MapStreetViewApollo", "signKey configured: ${signKey.isNotEmpty()}")
        enabled = apiKey.isNotBlank() && signKey.isNotBlank()
    }
}
