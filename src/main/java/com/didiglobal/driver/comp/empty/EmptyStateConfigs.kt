/*
 * Holds two preset empty-state descriptions, built once in the companion. The plain one has only
 * the network-error drawable and a fixed subtitle. The network-error one reads its title, subtitle
 * and action text from string resources.
 */
package com.didiglobal.driver.comp.empty

import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R

class EmptyStateConfigs<T> {
    companion object {
        private val plainConfig: EmptyStateInfo = EmptyStateInfo().apply {
            code = R.drawable.driver_sdk_network_error
            subtitle = "N/A"
        }

        private val networkErrorConfig: EmptyStateInfo = EmptyStateInfo().apply {
            code = R.drawable.driver_sdk_network_error
            // These strings are resolved through the application instance when the companion first
            // initializes, so they reflect the locale active at that moment and are not re-read
            // later.
            title = DriverApplication.getInstance().getString(R.string.Minibus_Driver_toast_Network_exception_tfNr)
            subtitle = DriverApplication.getInstance().getString(R.string.Minibus_Driver_toast_Unable_to_XZmk)
            actionText = DriverApplication.getInstance().getString(R.string.Minibus_Driver_toast_Try_again_JAMb)
        }
    }
}
