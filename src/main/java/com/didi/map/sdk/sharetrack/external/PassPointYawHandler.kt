/*
 * Tracks a driver's progress at the pickup point as three bit flags: arrived, driven away and
 * needing a reroute. The flags are updated from location fixes and read to decide whether
 * rerouting is blocked. Subclasses supply the arrival and drive-away radii. Each transition
 * notifies the listener, and arrival and departure also mark the off-route trace.
 */
package com.didi.map.sdk.sharetrack.external

import com.didi.common.map.model.GpsLocation
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.GeoUtils
import com.didi.map.sdk.sharetrack.entity.RoutePoint
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.trace.OffRouteTraceHandler

abstract class PassPointYawHandler {

    /**
     * A：司机是否到达起点（门口）
     * B：司机是否开车离开起点
     * C：司机是否需要重新规划路线
     * <p>
     * 到达起点是一特定时刻，此节点后B才有可能改变
     */

    companion object {
        private const val TAG = "PassPointYawHandler"

        private const val FLAG_ARRIVED = 0b00000001
        private const val FLAG_DRIVE_AWAY = 0b00000010
        private const val FLAG_NEED_YAW = 0b00000100
    }

    /**
     * Bit set of the FLAG_ constants; reset clears all of them so tracking starts again from
     * arrival.
     */
    private var flags = 0

    var routeEndPoint: LatLng? = null
    private var destPoint: LatLng? = null

    var orderPoints: List<RoutePoint>? = null
    var listener: YawListener? = null

    abstract fun getArriveRadius(): Int
    abstract fun getDriveAwayRadius(): Int

    fun reset() {
        flags = 0
    }

    // 位置反馈
    fun onLocationUpdate(location: GpsLocation?, eda: Int) {
        // The order matters: arrival must be set before departure is measured, and departure
        // before reroute, so a single update can pass through all three.
        checkArrived(eda)
        checkDriveAway(location)
        checkNeedYaw()
    }

    /**
     * 是否要阻断引导
     */
    fun isBlockYaw(shouldYaw: (() -> Boolean?)? = null): Boolean {
        // Blocks while arrived but not yet away, or once a reroute is pending. For example, flags
        // 0b001 give true, 0b011 give false and 0b100 give true.
        val result = isArrived() && !isDriveAway() || isNeedYaw()
        // A null callback, or a null result from it, counts as true, so only an explicit false
        // lifts the block.
        val isBlockYaw = (shouldYaw?.invoke() ?: true) && result
        ShareTrackLogger.log(TAG, "isBlockYaw = $isBlockYaw")
        return isBlockYaw
    }

    // 是否到达起点（门口）
    private fun checkArrived(eda: Int) {
        ShareTrackLogger.log(TAG, "checkIsArrived, eda = $eda.")
        // Inclusive check: with a radius of 50, an eda of 50 counts as arrived. Once the flag is
        // set, later eda values are ignored until reset or a reroute clears it.
        if (isArrived().not() && eda <= getArriveRadius()) {
            ShareTrackLogger.log(TAG, "Arrived.")
            flags = flags or FLAG_ARRIVED
            OffRouteTraceHandler.markYawFlag()
            if (null != listener) {
                listener?.onArrived()
            }
        }
    }

    // 是否开车离开起点
    private fun checkDriveAway(location: GpsLocation?) {
        ShareTrackLogger.log(TAG, "checkIsDriveAway, location = $location.")
        if (null == location) {
            return
        }
        ShareTrackLogger.log(TAG, "Is arrived.")
        if (!isArrived()) {
            return
        }
        // Re-evaluated on every update after arrival. Moving back inside the radius, or a -1
        // result from computeDistance, clears the flag. The listener fires on each update beyond
        // the radius.
        flags = if (computeDistance(location) >= getDriveAwayRadius()) {
            OffRouteTraceHandler.markRouteFlag()
            if (null != listener) {
                listener!!.onDriveAway()
            }
            ShareTrackLogger.log(TAG, "Drive away.")
            flags or FLAG_DRIVE_AWAY
        } else {
            ShareTrackLogger.log(TAG, "Not drive away.")
            flags and FLAG_DRIVE_AWAY.inv()
        }
    }

    // 是否需要重新规划路线
    private fun checkNeedYaw() {
        ShareTrackLogger.log(TAG, "checkIsNeedYaw")
        // A pending reroute leaves drive-away cleared, so the listener fires only when departure
        // is first detected.
        if (!isDriveAway() || isNeedYaw()) {
            return
        }

        // 只保留重规划标记位，其余标记清零
        flags = FLAG_NEED_YAW

        if (null != listener) {
            listener!!.onNeedYaw()
        }
        ShareTrackLogger.log(TAG, "Yaw.")
    }

    /**
     * Returns whole meters to the first order point if any exist, else to routeEndPoint, else to
     * destPoint. It returns -1 when there is no target or when the distance call throws.
     */
    private fun computeDistance(location: GpsLocation): Int {
        val curLatLng = LatLng(location.latitude, location.longitude)
        var distance = -1
        try {
            if (!orderPoints.isNullOrEmpty()) {
                orderPoints?.firstOrNull()?.let {
                    if (null != it.position) {
                        distance = GeoUtils.computeDistanceBetween(it.position, curLatLng).toInt()
                        ShareTrackLogger.log(
                            TAG, "Compute distance to first order point = ${distance}"
                        )
                    }
                }
            } else if (null != routeEndPoint) {
                distance = GeoUtils.computeDistanceBetween(routeEndPoint, curLatLng).toInt()
                ShareTrackLogger.log(TAG, "Compute distance to route end point = ${distance}")
            } else if (null != destPoint) {
                distance = GeoUtils.computeDistanceBetween(destPoint, curLatLng).toInt()
                ShareTrackLogger.log(TAG, "Compute distance to dest point = ${distance}")
            }
            ShareTrackLogger.log(TAG, "Compute distance = ${distance}")
        } catch (e: Exception) {
            ShareTrackLogger.log(TAG, "Compute distance error = ${e}")
        }
        return distance
    }

    private fun isArrived(): Boolean {
        return (flags and FLAG_ARRIVED) == FLAG_ARRIVED
    }

    private fun isDriveAway(): Boolean {
        return (flags and FLAG_DRIVE_AWAY) == FLAG_DRIVE_AWAY
    }

    private fun isNeedYaw(): Boolean {
        return (flags and FLAG_NEED_YAW) == FLAG_NEED_YAW
    }

    interface YawListener {
        fun onArrived()
        fun onDriveAway()
        fun onNeedYaw()
    }
}
