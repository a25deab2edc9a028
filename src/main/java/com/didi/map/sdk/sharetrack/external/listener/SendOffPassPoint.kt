/*
 * Reports arrival at and departure from one target point to a NavListener, checked on each marker
 * passed to setMarker. Arrival depends only on the mEda value from setColor lying in [0,
 * passPointArriveState). Departure needs a prior arrival and c.c of the target and current
 * position above passPointLeaveState. The target is the first entry from setRoutePoints, or the
 * pickup point when there is none. setNightMode chooses the arrival status code.
 */
package com.didi.map.sdk.sharetrack.external.listener

import android.util.Log
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.f
import com.didi.common.map.util.DLog
import com.didi.common.map.util.c
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didi.map.sdk.sharetrack.entity.RoutePoint

/**
 * 途经点到达/驶离监听器
 *
 * - EDA 小于阈值为到达
 * - 距目标点（优先第一个途经点，否则下单起点）超过阈值为驶离
 */
class SendOffPassPoint : RouteListener {

    companion object {
        private const val TAG = "SendOffPassPoint"
    }

    private var statusListener: NavListener? = null
    private var orderStartPoint: LatLng? = null
    private var isPassNavi = false
    private var viaPoint: LatLng? = null

    private var currentLocation: f? = null
    /**
     * -1 keeps checkArrive from firing until setColor stores 0 or more.
     */
    private var mEda: Int = -1

    private var mIsArrived: Boolean = false
    private var mIsDriveAway: Boolean = false

    override fun setListener(listener: NavListener?) {
        statusListener = listener
    }

    override fun setPickUp(pickup: LatLng?) {
        orderStartPoint = pickup
    }

    override fun setColor(color: Int) {
        mEda = color
    }

    override fun setNightMode(isEnable: Boolean) {
        isPassNavi = isEnable
    }

    override fun setRoutePoints(viaPoints: List<RoutePoint>?) {
        // SendOffPassPoint 取第一个途经点
        if (!viaPoints.isNullOrEmpty()) {
            // Only the first entry is kept; null or an empty list clears it, so getTargetPoint
            // falls back to the pickup point.
            viaPoint = viaPoints[0].point
            DLog.d(TAG, "setViaPoints: cur: $viaPoint")
        } else {
            viaPoint = null
            DLog.d(TAG, "setViaPoints: no via points")
        }
    }

    override fun setMarker(marker: f) {
        currentLocation = marker
        checkStatus()
    }

    override fun setOrder(order: OrderInfo) {
        // 不需要处理
    }

    override fun setTitle(title: String?) {
        // 不需要处理
    }

    override fun setStatus(status: Int) {
        // 不需要处理
    }

    override fun setDestination(dst: LatLng?) {
        // 不需要处理
    }

    override fun setDistance(distance: Int) {
        // 不需要处理
    }

    override fun setDriverLocation(driver: LatLng?) {
        // 不需要处理
    }

    override fun setBubbleVisible(visible: Boolean) {
        // 不需要处理
    }

    override fun start() {
        // 不需要处理
    }

    override fun stop() {
        // 不需要处理
    }

    override fun clear() {
        // 不需要处理
    }

    private fun checkStatus() {
        val lat = currentLocation ?: return
        Log.d(TAG, "invalidStatus, eda: $mEda")
        val currentPoint = LatLng(lat.a, lat.b)
        // Arrival is checked first, so one marker can arrive and, if the target is already beyond
        // passPointLeaveState, also leave in the same call.
        checkArrive()
        checkDriveAway(currentPoint)
    }

    private fun checkArrive() {
        if (mIsArrived) {
            return
        }
        val threshold = ShareTrackApolloHelper.passPointArriveState
        if (mEda >= 0 && mEda < threshold) {
            handleArrive()
        }
    }

    private fun checkDriveAway(currentPoint: LatLng) {
        // After leaving, mIsArrived is false, so the next marker with a qualifying mEda arrives
        // again and starts a new cycle.
        if (!mIsArrived || mIsDriveAway) {
            return
        }
        // With neither a route point nor a pickup point set, leaving is never detected.
        val target = getTargetPoint() ?: return
        if (c.c(target, currentPoint) > ShareTrackApolloHelper.passPointLeaveState) {
            handleDriveAway()
        }
    }

    private fun handleArrive() {
        mIsArrived = true
        mIsDriveAway = false
        // Status is 1 when isPassNavi is true and 3 otherwise, followed by onBubbleChange(false).
        if (isPassNavi) {
            statusListener?.onStatus(1)
        } else {
            statusListener?.onStatus(3)
        }
        statusListener?.onBubbleChange(false)
        DLog.d(TAG, "handleArrive, mIsPassNavi: $isPassNavi")
    }

    private fun handleDriveAway() {
        mIsArrived = false
        mIsDriveAway = true
        // Sends status 0 and then onReset, with no bubble change.
        statusListener?.onStatus(0)
        statusListener?.onReset()
        DLog.d(TAG, "handleDriveAway, mIsPassNavi: $isPassNavi")
    }

    /**
     * 获取目标点
     * SendOffPassPoint 优先使用途经点，没有则使用下单起点
     */
    private fun getTargetPoint(): LatLng? {
        return viaPoint ?: orderStartPoint
    }
}
