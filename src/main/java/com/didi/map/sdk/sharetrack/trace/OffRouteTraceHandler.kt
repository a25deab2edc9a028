/*
 * Keeps yaw and route flags for the current cycle and reports a yaw trace event with order and
 * navigator details when a yaw was marked without a route flag. Callers install the order, the
 * navigator type and the check and supplier lambdas. For each cycle they call clearFlags, mark
 * flags as events happen, then call reportIfReady. reset clears the installed inputs but leaves
 * the flags as they are.
 */
package com.didi.map.sdk.sharetrack.trace

import com.didi.map.sdk.maprouter.driver.DriverInfoManager
import com.didi.map.sdk.sharetrack.common.NavigatorType
import com.didi.map.sdk.sharetrack.common.StatsReporter
import com.didi.map.sdk.sharetrack.entity.LocationFix
import com.didi.map.sdk.sharetrack.entity.OrderInfo

object OffRouteTraceHandler {
    /**
     * The flags are separate bits: yaw is 1 and route is 2, so both together give 3.
     */
    private const val FLAG_YAW = 0x1
    private const val FLAG_ROUTE = 0x1 shl 1

    var orderInfo: OrderInfo? = null
    var navigatorType: NavigatorType? = null
    var rollBackCheck: (() -> Boolean)? = null
    var yawBlockCheck: (() -> Boolean)? = null
    var yawStrategyCheck: (() -> Boolean)? = null
    var engineSupplier: (() -> MatchEngine)? = null

    private var flags = 0

    fun clearFlags(fixes: List<LocationFix>) {
        flags = 0
    }

    fun markYawFlag() {
        flags = flags or FLAG_YAW
    }

    fun markRouteFlag() {
        flags = flags or FLAG_ROUTE
    }

    fun reportIfReady() {
        // Reports when flags are 1 but not when they are 3. reportIfReady does not clear flags, so
        // calling it again in the same cycle reports again.
        if (hasYawFlag() && !hasRouteFlag()) {
            reportYawTrace()
        }
    }

    fun reset() {
        orderInfo = null
        navigatorType = null
        rollBackCheck = null
        yawBlockCheck = null
        yawStrategyCheck = null
        engineSupplier = null
    }

    private fun hasYawFlag(): Boolean {
        return flags and FLAG_YAW == FLAG_YAW
    }

    private fun hasRouteFlag(): Boolean {
        return flags and FLAG_ROUTE == FLAG_ROUTE
    }

    private fun reportYawTrace() {
        // Without an order, nothing is reported.
        val orderInfo = orderInfo ?: return
        val navigatorType = navigatorType
        // The navigator type is sent as 1 for SCTX, 0 for HAWAII and -1 when it is unset or any
        // other type.
        val navType = when(navigatorType) {
            NavigatorType.SCTX -> 1
            NavigatorType.HAWAII -> 0
            else -> -1
        }
        val params = HashMap<String, Any?>().apply {
            put("driver_id", DriverInfoManager.getInstance().getDriverId())
            put("order_id", orderInfo.getOrderId())
            put("order_stage", orderInfo.getOrderStage())
            put("light_navi", navType)
            // A missing supplier or check falls back to the UNKNOWN engine code 0, or to 0 for
            // that flag.
            put("engine", engineSupplier?.invoke()?.toValue() ?: MatchEngine.UNKNOWN.toValue())
            put("roll_back", if (rollBackCheck?.invoke() == true) 1 else 0)
            put("yaw_block", if (yawBlockCheck?.invoke() == true) 1 else 0)
            put("yaw_strategy", if (yawStrategyCheck?.invoke() == true) 1 else 0)
        }
        StatsReporter.trackEvent("map_passpoint_yaw_bt", params)
    }

    /**
     * Numeric codes sent as the engine parameter of the yaw trace.
     */
    enum class MatchEngine(private val value: Int) {

        UNKNOWN(0), HAWAII_MATCH(1), NG_VP_MATCH(2);

        fun toValue() = value
    }
}
