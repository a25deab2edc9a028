/*
 * Exposes one on/off flag, isEnabled, read from the global_map_driver_nav_replace_v2 key. The
 * key's object and its c() result are each computed lazily once, so changes after the first read
 * are not seen. Every read of isEnabled logs its result.
 */
package com.didi.map.common.apollo

import com.didi.common.map.util.DLog
import com.didichuxing.apollo.sdk.a_2
import com.didichuxing.apollo.sdk.l

internal object NavReplaceApollo {
    private val configLazy: l? by lazy { a_2.a("global_map_driver_nav_replace_v2") }
    private val activeLazy: Boolean by lazy { getConfig()?.c() == true }

    @JvmStatic
    val isEnabled: Boolean
        get() = try {
            var enable = false
            if (isConfigActive()) {
                getConfig()?.run {
                    // The flag is true only when "enable" equals 1, and it defaults to 0 when
                    // absent. Any exception yields false.
                    enable = d()?.a("enable", 0) == 1
                }
            }
            DLog.d("NavReplaceApollo","global_map_driver_nav_replace_v2 enable:$enable")
            enable
        }catch (e:Exception){
            DLog.d("NavReplaceApollo","global_map_driver_nav_replace_v2 error:$e")
            false
        }

    private fun getConfig(): l? {
        return configLazy
    }

    private fun isConfigActive(): Boolean {
        return activeLazy
    }
}
