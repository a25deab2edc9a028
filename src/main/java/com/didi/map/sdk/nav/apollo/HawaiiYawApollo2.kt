/*
 * Holds yaw-matching and rotation-monitor switches as public vars with built-in defaults. It fills
 * them from three Apollo toggles once, in init, when the object is first touched. Each loader runs
 * only if its toggle exists and allows this user, and it overwrites fields only when the toggle
 * has an experiment. An exception partway through keeps the fields already set and leaves the rest
 * at their defaults. isInstantEndDriving and matchesOrderStage then answer queries from the loaded
 * values.
 */
package com.didi.map.sdk.nav.apollo

import com.didi.common.map.util.DLog
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle

object HawaiiYawApollo2 {
    var useHawaiiYaw: Boolean = false
    private val hawaiiYawExp: IToggle? =
        Apollo.getToggle("global_map_driver_HawaiiYaw_AB")
    private val hawaiiYawOptExp: IToggle? =
        Apollo.getToggle("global_map_driver_HawaiiYaw_opt_AB")
    /**
     * Holds the configured stages as text, which matchesOrderStage searches for a stage's decimal
     * digits.
     */
    private var orderStage: String = ""
    /**
     * With these defaults, isInstantEndDriving returns true for states 40 through 99.
     */
    var arriveState: Int = 40
    var leaveState: Int = 100

    var blockOffRoute: Boolean = true
    var outsideEda: Boolean = true

    var arriveAnimate: Boolean = false

    var rotationMonitorEnabled: Boolean = false
    var rotationOffset: Int = 20
    var rotationCount: Int = 3

    // True while the order state lies from arriveState up to, not including, leaveState.
    fun isInstantEndDriving(state: Int): Boolean = state >= arriveState && state < leaveState

    // True when the Hawaii yaw matcher is enabled and the configured stages include this one.
    fun matchesOrderStage(stage: Int): Boolean {
        if (!useHawaiiYaw) {
            return false
        }
        // This is a substring search: with orderStage "3,4" and stage 4, "4" is found and the
        // result is true.
        val matched = orderStage.contains(stage.toString())
        DLog.d("NavBaseApolloUtilsKt", "isNeedUseHawaiiMatcher: $matched, current order stage=$stage")
        return matched
    }

    private fun loadHawaiiYawConfig() {
        try {
            hawaiiYawExp?.takeIf { it.allow() }?.let { params ->
                params.experiment?.let {
                    // A null value counts as off. A value that is not an Int, such as a
                    // Double, throws and skips the remaining fields.
                    useHawaiiYaw = it.getParam("useHawiiYaw", 0) == 1
                    // A non-String value throws ClassCastException here, so the catch below keeps
                    // the new useHawaiiYaw but leaves the stage and state fields unchanged.
                    orderStage = it.getParam("order_stage", "") as String
                    // Casting to Number accepts any numeric type, unlike the Int reads above.
                    arriveState = (it.getParam("arrive_state", 40) as Number).toInt()
                    leaveState = (it.getParam("leave_state", 100) as Number).toInt()
                    arriveAnimate = it.getParam("arrive_animate", 0) == 1

                    DLog.d(
                        "NavBaseApolloUtilsKt",
                        "global_map_driver_HawaiiYaw_AB: useHawiiYaw= $useHawaiiYaw, order_stage= $orderStage, " +
                                "arrive_state= $arriveState, leave_state= $leaveState, " +
                                "arrive_animate= $arriveAnimate, "
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            DLog.d("NavBaseApolloUtilsKt", "global_map_driver_HawaiiYaw_AB error: $e")
        }
    }

    private fun loadBlockOffRouteConfig() {
        try {
            hawaiiYawOptExp?.takeIf { it.allow() }?.let { params ->
                params.experiment?.let {
                    // The field starts true, but the parameter falls back to 0, so an allowed
                    // experiment without block_offroute turns it off.
                    blockOffRoute = it.getParam("block_offroute", 0) == 1
                    outsideEda = it.getParam("outside_eda", 1) == 1

                    DLog.d(
                        "NavBaseApolloUtilsKt",
                        "global_map_driver_HawaiiYaw_opt_AB: block_offroute= $blockOffRoute, " +
                                "outside_eda= $outsideEda, "
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            DLog.d("NavBaseApolloUtilsKt", "global_map_driver_HawaiiYaw_opt_AB error: $e")
        }
    }

    private fun loadRotationMonitorConfig() {
        try {
            Apollo.getToggle("global_map_car_rotation_monitor_toggle")?.let {
                if (it.allow()) {
                    // Set even when the experiment is null, in which case offset and count stay 20
                    // and 3.
                    rotationMonitorEnabled = true
                    it.experiment?.let { params ->
                        rotationOffset = (params.getParam("offset", 20) as Number).toInt()
                        rotationCount = (params.getParam("count", 3) as Number).toInt()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must stay below the property declarations: Kotlin runs initializers and init blocks in text
     * order, so placed earlier the toggles would still be null and later initializers would reset
     * the loaded values.
     */
    init {
        loadHawaiiYawConfig()
        loadBlockOffRouteConfig()
        loadRotationMonitorConfig()
    }
}
