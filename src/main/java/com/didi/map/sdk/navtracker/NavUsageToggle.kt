/*
 * Reports whether a remote toggle is allowed, reading it once on first use and treating a missing
 * toggle as off.
 */
package com.didi.map.sdk.navtracker

import com.didichuxing.apollo.sdk.ApolloSdk

object NavUsageToggle {

    private val toggle by lazy {
        ApolloSdk.getToggle("global_map_nav_usage_ora_toggle")
    }

    fun isEnabled() = toggle?.allow() ?: false
}
