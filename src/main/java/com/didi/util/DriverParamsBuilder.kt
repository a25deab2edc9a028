/*
 * Builds a new map of driver identity parameters from ImConfigPreferences on each call. The
 * @JvmField instance lets Java code reach the object through a static field.
 */
package com.didi.util

import com.didiglobal.driver.core.support.config.ImConfigPreferences

object DriverParamsBuilder {

    @JvmField
    val instance = this

    fun buildDriverParams(): HashMap<String, Any> {
        val driverParams = HashMap<String, Any>()
        driverParams["driver_id"] = ImConfigPreferences.getInstance().getDriverId()
        driverParams["phone"] = ImConfigPreferences.getInstance().getDriverPhone()
        // The ticket key is left out when there is no ticket, because the map's values must be
        // non-null.
        ImConfigPreferences.getInstance().getDriverTicket()?.let { token ->
            driverParams["ticket"] = token
        }
        // city_id falls back to 0 when no city is stored.
        driverParams["city_id"] = ImConfigPreferences.getInstance().getLong("city_id", 0L)
        return driverParams
    }
}
