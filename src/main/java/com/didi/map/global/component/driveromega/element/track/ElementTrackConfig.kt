package com.didi.map.global.component.driveromega.element.track

import com.didichuxing.apollo.sdk.a_2

/** The element tracking settings, from the remote toggle of that name; off when the toggle is. */
object ElementTrackConfig {
    private const val TOGGLE = "map_driver_element_track"

    @JvmStatic
    fun getConfig(): TrackerConfig? {
        val toggle = a_2.a(TOGGLE) ?: return null
        if (!toggle.c()) {
            return TrackerConfig()
        }
        val params = toggle.d()
        return TrackerConfig(
            true,
            params?.a("count", 2) ?: 2,
            params?.a("interval", 5) ?: 5
        )
    }

    @JvmStatic
    fun isEnabled(): Boolean = getConfig()?.isEnabled() == true
}
