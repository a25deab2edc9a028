/*
 * Builds order analytics events and sends each one through EventTracker.logTrack with a parameter
 * map and a log message. setOrderInfo stores the current order in shared object state. Every
 * method except trackUiKillDriver reads that order for its id and uses "unknown" when none is set,
 * so calls made before setOrderInfo report unknown. Most events also send source as 1 when
 * MapVendorProvider.isMapNavEnabled() is true and 2 otherwise. Each method catches any Exception,
 * so a tracking failure never reaches the caller.
 */
package com.didichuxing.map.maprouter.sdk.tracking

import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didichuxing.map.maprouter.sdk.MapVendorProvider
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker
import com.didichuxing.map.maprouter.sdk.util.RouterUtils
import java.util.HashMap

object OrderTracker {
    /**
     * Holds the last order passed to setOrderInfo; setting null sends every reader back to the
     * unknown order id.
     */
    private var mOrderInfo: OrderInfo? = null

    fun setOrderInfo(orderInfo: OrderInfo?) {
        mOrderInfo = orderInfo
    }

    /**
     * Takes the order id as an argument instead of reading the stored order, sends no source, and
     * logs an empty message; timestamp is in milliseconds.
     */
    fun trackUiKillDriver(
        orderId: String,
        step: Int,
        res: Boolean,
        routeId: String,
    ) {
        try {
            val params = HashMap<String, Any>()
            params["timestamp"] = System.currentTimeMillis()
            params["order_id"] = orderId
            params["trip_step"] = step
            params["is_init"] = res
            params["route_id"] = routeId
            EventTracker.logTrack("map_ui_kill_driv_sw", params, "")
        } catch (e: Exception) {

        }
    }

    fun trackStartWaze(
        status: Int,
    ) {
        try {

            var orderId = "unknown"
            if (mOrderInfo != null) {
                orderId = mOrderInfo!!.orderId
            }
            // 1 when map navigation is enabled, otherwise 2; the same rule is repeated in the
            // methods below.
            val source: Int = if (MapVendorProvider.isMapNavEnabled()) 1 else 2
            val timestamp = System.currentTimeMillis()
            val params = HashMap<String, Any>()
            params["order_id"] = orderId
            // Milliseconds since the epoch, also written into the log message.
            params["time"] = timestamp
            params["is_success"] = status
            params["source"] = source
            EventTracker.logTrack(
                "map_multi_sctx_start_waze",
                params,
                "map_multi_sctx_start_waze, order_id = $orderId, time = $timestamp, isSuccess = $status, source = $source"
            )

        } catch (e: Exception) {

        }
    }

    /**
     * succ is sent under is_upload and type under route_type; without a stored order, trip_step
     * stays -1.
     */
    fun trackReceiveRoute(
        routeGroup: Int,
        type: Int,
        succ: Int,
        reason: Int,
        etaSource: String,
    ) {
        try {
            var orderId = "unknown"
            var migTripStep = -1
            if (mOrderInfo != null) {
                orderId = mOrderInfo!!.orderId
                // Turns the order stage into a trip step code through
                // RouterUtils.convertTypeToCode, so it is filled only when an order is stored.
                migTripStep = RouterUtils.convertTypeToCode(mOrderInfo!!.orderStage)
            }
            val source: Int = if (MapVendorProvider.isMapNavEnabled()) 1 else 2
            val params = HashMap<String, Any>()
            params["order_id"] = orderId
            params["waze_or_google_group"] = routeGroup
            params["ora_etasource"] = etaSource
            params["trip_step"] = migTripStep
            params["route_type"] = type
            params["is_upload"] = succ
            params["reason"] = reason
            params["source"] = source
            // The message repeats every parameter in the same order as the map, for the text log.
            val message = "map_multi_sctx_recieve_route, order_id = $orderId" +
                    ", waze_or_google_group = $routeGroup" +
                    ", ora_etasource = $etaSource" +
                    ", trip_step = $migTripStep" +
                    ", route_type = $type" +
                    ", is_upload = $succ" +
                    ", reason = $reason" +
                    ", source = $source"
            EventTracker.logTrack(
                "map_multi_sctx_recieve_route",
                params,
                message
            )

        } catch (e: Exception) {

        }
    }

    /**
     * Sends res under the key reason, together with orderid and source. This event keys the id as
     * orderid, whereas trackStartWaze and trackReceiveRoute use order_id.
     */
    fun trackWazeEdaAbnormal(
        wazeEda: Int,
        res: Int,
        local: Int,
    ) {
        try {

            var orderid = "unknown"
            if (mOrderInfo != null) {
                orderid = mOrderInfo!!.orderId
            }
            val source: Int = if (MapVendorProvider.isMapNavEnabled()) 1 else 2
            val params = HashMap<String, Any>()
            params["orderid"] = orderid
            params["reason"] = res
            params["source"] = source
            EventTracker.logTrack(
                "map_waze_eda_abnormal",
                params,
                "map_waze_eda_abnormal, order_id = $orderid, reason = $res, source = $source"
            )

        } catch (e: Exception) {

        }
    }

    /**
     * Parameter names and keys do not line up: reason is sent as navi_type, res as eda, and
     * queryType, a Double, as level.
     */
    fun trackAutoBackAbnormal(
        res: Int,
        queryType: Double,
        reason: Int,
    ) {
        try {

            var orderid = "unknown"
            if (mOrderInfo != null) {
                orderid = mOrderInfo!!.orderId
            }
            val source: Int = if (MapVendorProvider.isMapNavEnabled()) 1 else 2
            val params = HashMap<String, Any>()
            params["orderid"] = orderid
            params["navi_type"] = reason
            params["eda"] = res
            params["level"] = queryType
            params["source"] = source
            EventTracker.logTrack(
                "map_driver_autoback_abnormal",
                params,
                "map_driver_autoback_abnormal, order_id = $orderid, navi_type = $reason, eda = $res, level = $queryType, source = $source"
            )

        } catch (e: Exception) {

        }
    }

    /**
     * Sends only the order id, with no source and an empty log message.
     */
    fun trackHawaiiRebackground() {
        try {

            var orderid = "unknown"
            if (mOrderInfo != null) {
                orderid = mOrderInfo!!.orderId
            }
            val params = HashMap<String, Any>()
            params["orderid"] = orderid
            EventTracker.logTrack(
                "map_driver_multi_sctx_hawaii_rebackground_sw",
                params,
                ""
            )

        } catch (e: Exception) {

        }
    }
}
