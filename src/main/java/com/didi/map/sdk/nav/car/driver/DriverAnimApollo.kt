/*
 * Reads one light-guidance experiment once, in init, when the object is first accessed, and keeps
 * its values as public vars that callers read directly. enabled becomes true only when the toggle
 * exists, allows this user and carries an experiment; AnimModeTracker and the isTurningModeOn and
 * isKeepTurnOn checks key off it. The level and ratio getters choose between two value sets by
 * mapVendor. This object never assigns mapVendor, so the getters return the non-DIDI set until a
 * caller changes it from its GOOGLE default.
 */
package com.didi.map.sdk.nav.car.driver

import com.didi.common.map.MapVendor
import com.didi.common.map.util.DLog
import com.didichuxing.apollo.sdk.Apollo

object DriverAnimApollo {
    @JvmField
    val instance = this
    var enabled = false
    var mapVendor = MapVendor.GOOGLE
    var mapStyleDay = ""
    var mapStyleNight = ""
    var turnInfoEnable = false
    /**
     * Gives Java callers the getter name isNewRouteStyleEnable instead of getNewRouteStyleEnable.
     */
    @get:JvmName("isNewRouteStyleEnable")
    var newRouteStyleEnable = false
    var markerEnlargeEda = -1
    var overToNavEnable = false
    var turningModeEda = -1
    var carPosRatio = 0.6f
    /**
     * Positive by default, but the experiment's fallback is "-1", so once the experiment loads
     * without keep_turn_eda, isKeepTurnOn returns false.
     */
    var keepTurnEda = 150
    var normalMapAngle = 0
    var normalCarIcon = 0
    var turningCarIcon = 0
    var minLevelGoogle = 15f
    var maxLevelGoogle = 16.5f
    var minLevelHawaii = 16f
    var maxLevelHawaii = 20f
    var useEventFromServer = false

    fun isEnabled(): Boolean = enabled

    /**
     * With default values, DIDI gives 16 and any other vendor 15; getMaxLevel likewise gives 20 or
     * 16.5.
     */
    fun getMinLevel(): Float {
        if (mapVendor == MapVendor.DIDI) {
            return minLevelHawaii
        }
        return minLevelGoogle
    }

    fun getMaxLevel(): Float {
        if (mapVendor == MapVendor.DIDI) {
            return maxLevelHawaii
        }
        return maxLevelGoogle
    }

    /**
     * Fixed per vendor, not read from the experiment: DIDI gets 0.25 and 0.7 from these two
     * getters, other vendors 0.75 and 0.6.
     */
    fun getLowerRatio(): Float {
        if (mapVendor == MapVendor.DIDI) {
            return 0.25f
        }
        return 0.75f
    }

    fun getUpperRatio(): Float {
        if (mapVendor == MapVendor.DIDI) {
            return 0.7f
        }
        return 0.6f
    }

    fun isTurningModeOn(): Boolean {
        return enabled && turningModeEda > 0
    }

    fun isKeepTurnOn(): Boolean {
        return enabled && keepTurnEda > 0
    }

    // A missing or malformed parameter aborts loading; the exception is only logged.
    init {
        try {
            val exp = Apollo.getToggle("global_driver_map_light_guidance_opt_v3_android")
            if (exp != null) {
                if (exp.allow()) {
                    val apolloParams = exp.experiment
                    if (apolloParams != null) {
                        // Set before parsing, so a later parse failure leaves enabled true while
                        // some fields keep their defaults.
                        enabled = true
                        mapStyleDay = apolloParams.getParam("map_style_day", "") as String
                        mapStyleNight =
                            apolloParams.getParam("map_style_night", "") as String
                        // Flags arrive as text and count as on only when they parse to exactly 1;
                        // a value such as "true" throws instead.
                        turnInfoEnable =
                            (apolloParams.getParam("turn_info_enable", "0") as String).toInt() == 1
                        newRouteStyleEnable =
                            (apolloParams.getParam("new_route_style_enable", "0") as String).toInt() == 1
                        markerEnlargeEda =
                            (apolloParams.getParam("marker_enlarge_eda", "-1") as String).toInt()
                        overToNavEnable =
                            (apolloParams.getParam("over_to_nav_enable", "0") as String).toInt() == 1
                        turningModeEda =
                            (apolloParams.getParam("turning_mode_eda", "-1") as String).toInt()
                        // toFloat uses Java float parsing, which accepts the trailing f, so the
                        // fallback "0.6f" yields 0.6.
                        carPosRatio =
                            (apolloParams.getParam("car_pos_ratio", "0.6f") as String).toFloat()
                        keepTurnEda =
                            (apolloParams.getParam("keep_turn_eda", "-1") as String).toInt()
                        normalMapAngle =
                            (apolloParams.getParam("normal_map_angle", "0") as String).toInt()
                        normalCarIcon =
                            (apolloParams.getParam("normal_car_icon", "0") as String).toInt()
                        turningCarIcon =
                            (apolloParams.getParam("turning_car_icon", "0") as String).toInt()
                        minLevelGoogle =
                            (apolloParams.getParam("min_level_google", "15.0") as String).toFloat()
                        maxLevelGoogle =
                            (apolloParams.getParam("max_level_google", "16.5") as String).toFloat()
                        minLevelHawaii =
                            (apolloParams.getParam("min_level_hawaii", "16.0") as String).toFloat()
                        maxLevelHawaii =
                            (apolloParams.getParam("max_level_hawaii", "20.0") as String).toFloat()
                        useEventFromServer =
                            (apolloParams.getParam("use_event_from_server", "0") as String).toInt() == 1
                        DLog.d(
                            "DriverAnimAllApollo",
                            "global_driver_map_light_guidance_opt_v3_android allowed, "
                                    + "$turnInfoEnable, $turningModeEda, $keepTurnEda"
                        )
                    }
                } else {
                    // A present but disallowed toggle is logged; a null toggle skips everything
                    // without a log line.
                    DLog.d(
                        "DriverAnimAllApollo",
                        "global_driver_map_light_guidance_opt_v3_android NOT allowed"
                    )
                }
            }
        } catch (e: Exception) {
            DLog.d("DriverAnimAllApollo", "anim all apollo exception: " + e.message)
        }
    }
}
