/*
 * Keeps one-way flags for arriving at and leaving a start point and an end point, re-evaluated on
 * each marker passed to setMarker. Each change is sent to the NavListener as onStatus codes,
 * onReset and onBubbleChange. The start point comes from setDestination, the end point from
 * setDriverLocation, mEda from setColor and isPassNavi from setNightMode, so these must be set
 * before setMarker for the checks to fire. Start events and leaving the end compare c.c of a point
 * and the current position with ShareTrackApolloHelper thresholds. End arrival compares mEda with
 * innerRoadEndDist. setBubbleVisible can also force a leave event.
 */
package com.didi.map.sdk.sharetrack.external.listener

import com.didi.common.map.model.LatLng
import com.didi.common.map.model.f
import com.didi.common.map.util.DLog
import com.didi.common.map.util.c
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didi.map.sdk.sharetrack.entity.RoutePoint

/**
 * 起终点周边监听器（判断进出起点/终点）
 *
 * - 起点：距下单起点小于阈值为进起点，超过阈值为出起点
 * - 终点：EDA 小于阈值为进终点；非导航时距下单终点超过阈值为出终点
 */
class SendOffBaseRound : RouteListener {

    private var orderStartPoint: LatLng? = null
    private var orderEndPoint: LatLng? = null
    private var isPassNavi: Boolean = false
    private var mIsPassPoint: Boolean = false
    private var currentLocation: f? = null
    /**
     * -1 means no value yet; checkEndArrival ignores negatives, so end arrival cannot fire until
     * setColor stores 0 or more.
     */
    private var mEda: Int = -1

    private var mIsArrivedStart: Boolean = false
    private var mIsDriveAwayStart: Boolean = false
    private var mIsArrivedEnd: Boolean = false
    private var mIsDriveAwayEnd: Boolean = false

    private var statusListener: NavListener? = null

    companion object {}

    override fun setListener(listener: NavListener?) {
        statusListener = listener
        DLog.d("SendOffBaseRound", "setStatusChangeListener " + (if (listener == null) "null!" else "ok"))
    }

    override fun setColor(color: Int) {
        mEda = color
    }

    override fun setNightMode(isEnable: Boolean) {
        isPassNavi = isEnable
        DLog.d("SendOffBaseRound", "setIsPassNavi: $isPassNavi")
    }

    override fun setPickUp(pickup: LatLng?) {
        // 不需要处理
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
        orderStartPoint = dst
        DLog.d("SendOffBaseRound", "setOrderStartPoint: $orderStartPoint")
    }

    override fun setRoutePoints(viaPoints: List<RoutePoint>?) {
        // SendOffBaseRound 不需要处理途经点
    }

    override fun setDistance(distance: Int) {
        // 不需要处理
    }

    override fun setDriverLocation(driver: LatLng?) {
        orderEndPoint = driver
        DLog.d("SendOffBaseRound", "setOrderEndPoint: $orderEndPoint")
    }

    override fun setMarker(marker: f) {
        currentLocation = marker
        checkStatus()
    }

    override fun setBubbleVisible(visible: Boolean) {
        DLog.d("SendOffBaseRound", "onPassPointYawFromServer: $visible, mIsArrivedStart: $mIsArrivedStart, mIsArrivedEnd: $mIsArrivedEnd")
        mIsPassPoint = visible
        // false only calls onBegin and changes no flag; true reports leaving the start if the
        // start was reached, otherwise leaving the end if the end was reached.
        if (!visible) {
            statusListener?.onBegin()
        } else if (mIsArrivedStart) {
            handleStartDriveAway()
        } else if (mIsArrivedEnd) {
            handleEndDriveAway()
        }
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
        // Nothing is checked before a marker arrives. Start arrival needs c.c below the threshold
        // and leaving needs it above, so one call cannot do both for the start.
        val lat = currentLocation ?: return
        val currentPoint = LatLng(lat.a, lat.b)
        checkStartArrival(currentPoint)
        checkStartDriveAway(currentPoint)
        checkEndArrival()
        checkEndDriveAway(currentPoint)
    }

    private fun checkStartArrival(currentPoint: LatLng) {
        if (mIsArrivedStart) {
            return
        }
        val startPoint = orderStartPoint ?: return
        // Strict comparison: a value exactly at innerRoadStartDist neither arrives nor leaves.
        if (c.c(startPoint, currentPoint) < ShareTrackApolloHelper.innerRoadStartDist) {
            handleStartArrive()
        }
    }

    private fun checkStartDriveAway(currentPoint: LatLng) {
        // After leaving, mIsArrivedStart is false again, so a later position inside the threshold
        // can arrive once more and clear mIsDriveAwayStart.
        if (!mIsArrivedStart || mIsDriveAwayStart) {
            return
        }
        val startPoint = orderStartPoint ?: return
        if (c.c(startPoint, currentPoint) > ShareTrackApolloHelper.innerRoadStartDist) {
            handleStartDriveAway()
        }
    }

    private fun checkEndArrival() {
        if (mIsArrivedEnd) {
            return
        }
        val threshold = ShareTrackApolloHelper.innerRoadEndDist
        if (mEda >= 0 && mEda < threshold) {
            handleEndArrive()
        }
    }

    private fun checkEndDriveAway(currentPoint: LatLng) {
        // Skipped while isPassNavi is true, where only setBubbleVisible(true) can produce the end
        // leave event.
        if (!mIsArrivedEnd || mIsDriveAwayEnd || isPassNavi) {
            return
        }
        val endPoint = orderEndPoint ?: return
        if (c.c(endPoint, currentPoint) > ShareTrackApolloHelper.innerRoadLeaveDist) {
            handleEndDriveAway()
        }
    }

    private fun handleStartArrive() {
        mIsArrivedStart = true
        mIsDriveAwayStart = false
        statusListener?.onStatus(2)
        DLog.d("SendOffBaseRound", "handleStartArrive")
    }

    /**
     * Shared by the position check and setBubbleVisible(true); sends status 0 and then onReset.
     */
    private fun handleStartDriveAway() {
        mIsArrivedStart = false
        mIsDriveAwayStart = true
        mIsPassPoint = true
        statusListener?.onStatus(0)
        statusListener?.onReset()
        DLog.d("SendOffBaseRound", "handleStartDriveAway")
    }

    private fun handleEndArrive() {
        mIsArrivedEnd = true
        mIsDriveAwayEnd = false
        // Status is 1 when isPassNavi is true and 3 otherwise; onBubbleChange(false) follows in
        // both cases.
        if (isPassNavi) {
            statusListener?.onStatus(1)
        } else {
            statusListener?.onStatus(3)
        }
        statusListener?.onBubbleChange(false)
        DLog.d("SendOffBaseRound", "handleEndArrive, mIsPassNavi: $isPassNavi")
    }

    private fun handleEndDriveAway() {
        mIsArrivedEnd = false
        mIsDriveAwayEnd = true
        mIsPassPoint = true
        statusListener?.onStatus(0)
        statusListener?.onReset()
        DLog.d("SendOffBaseRound", "handleEndDriveAway")
    }
}
