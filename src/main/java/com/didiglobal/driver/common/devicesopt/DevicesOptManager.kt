/*
 * Keeps one shared instance whose flag is read from an Apollo toggle once, when getInstance()
 * first creates it; the flag is true only when the toggle is on and its "common" value equals 1.
 */
package com.didiglobal.driver.common.devicesopt

import com.didichuxing.apollo.sdk.ApolloSdk

class DevicesOptManager {

    private val TAG = "DevicesOptManager"

    private var enabled = false

    companion object{
        private val lazyInstance: Lazy<DevicesOptManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {DevicesOptManager()}
        fun getInstance(): DevicesOptManager = lazyInstance.value
    }

    init {
        val toggle = ApolloSdk.getToggle("")
        if (toggle.isOn()) {
            val value = toggle.getConfig().getValue("common", 0)
            // A missing value or any other number leaves the flag false.
            enabled = value != null && value == 1
        }
    }

    fun isEnabled(): Boolean{
        return enabled
    }

}
