/*
 * Turns a WalkingLocRequest into a protobuf OrderWalkingReq and sends it with a new
 * OrderWalkingTask on each call. The response is converted into a GpsLocation and written onto the
 * request's PassengerInfo. request() builds the message, attaches a WalkingResultCallback bound to
 * the caller's callback and that passenger, and starts the task with the encoded bytes. The
 * callback hands back the same passenger object whether or not a position arrived, so the caller
 * sees the previous location when none is returned. cancel() reaches only the most recently
 * started task.
 */
package com.didi.map.sdk.psglocation

import com.didi.common.map.MapVendor
import com.didi.common.map.model.GpsLocation
import com.didi.common.map.util.DLog
import com.didi.map.sdk.passengerlocation.PassengerInfo
import com.didi.map.sdk.proto.driver_gl.OrderWalkingReq
import com.didi.map.sdk.proto.driver_gl.OrderWalkingRes
import com.didi.map.sdk.proto.driver_gl.VisitorInfo
import com.didi.map.sdk.proto.driver_gl.enumOSType

class PsgWalkingLocationDataStore : AsyncOperation<WalkingLocRequest, PassengerInfo> {

    private var activeTask: OrderWalkingTask? = null

    override fun request(params: WalkingLocRequest?, callback: ((PassengerInfo?) -> Unit)?) {
        val passenger = params?.passenger
        // Without params or a passenger nothing is sent, and the callback is never invoked.
        if (params == null || passenger == null) {
            DLog.d(TAG, "Get request params error, passengers is null or empty.")
            return
        }
        val req = buildRequest(params, passenger)
        val task = OrderWalkingTask(params.domainFlavor)
        task.setListener(WalkingResultCallback(callback, passenger))
        activeTask = task
        // The request is encoded to bytes here and passed as the task's only execute argument.
        task.execute(req.toByteArray())
    }

    override fun cancel() {
        activeTask?.cancel(true)
    }

    private fun buildRequest(
        request: WalkingLocRequest,
        passenger: PassengerInfo
    ): OrderWalkingReq {
        val sdkType =
            when (request.vendor) {
                MapVendor.DIDI -> {
                    "didi"
                }
                MapVendor.HUAWEI -> {
                    "huawei"
                }
                MapVendor.GOOGLE -> {
                    "google"
                }
                else -> {
                    ""
                }
            }
        // The timestamp is in whole seconds, so 12345 ms becomes 12.
        val visitorInfo =
            VisitorInfo.Builder()
                .timeStampSec(System.currentTimeMillis() / 1000)
                .token(request.token)
                .OS(enumOSType.Android)
                .didiVersion(request.didiVersion)
                .imei(request.imei)
                .phoneNum(request.phoneNum)
                .build()
        // productId carries bizType as a string, so bizType 3 is sent both as productId "3" and as
        // bizType 3. Role, eventType, caller and curRouteId are constants.
        val builder =
            OrderWalkingReq.Builder()
                .role(1)
                .type(request.orderType)
                .productId(request.bizType.toString())
                .bizType(request.bizType)
                .driverId(request.driverId)
                .passengerId(passenger.passengerId)
                .orderId(passenger.orderId)
                .visitorInfo(visitorInfo)
                .eventType(12)
                .sdkmaptype(sdkType)
                .caller("OrderRouteAPI_walk")
                .curRouteId(0L)
                .didiVersion(request.didiVersion)
        DLog.d(TAG, "getRequestParams: $builder")
        return builder.build()
    }

    class WalkingResultCallback internal constructor(
        private val callback: ((PassengerInfo?) -> Unit)?,
        private val passenger: PassengerInfo?
    ) : OrderWalkingTask.OrderWalkingCallback {

        override fun onStart() {}

        override fun onResult(res: OrderWalkingRes?, errorMessage: String?) {
            val loc = res?.psgPos
            // With no position in the response, or a null result after a failed request, the
            // passenger is returned unchanged and errorMessage is ignored.
            if (loc == null) {
                callback?.invoke(passenger)
            } else {
                try {
                    val info =
                        GpsLocation().apply {
                            localTime = System.currentTimeMillis()
                            // Timestamps are scaled by 1000, preferring gpsTimestamp, then
                            // timestamp, then 0. For example, gpsTimestamp null and timestamp 12
                            // give a time of 12000.
                            time = (loc.gpsTimestamp ?: loc.timestamp ?: 0L) * 1000

                            // A missing accuracy becomes -1, and missing coordinates become 0.0.
                            accuracy = loc.accuracy?.toInt() ?: -1

                            latitude = loc.lat?.toDouble() ?: 0.0
                            longitude = loc.lng?.toDouble() ?: 0.0
                        }

                    // The location is written onto the passenger object that the component's
                    // request also references.
                    passenger?.location = info
                } catch (exp: Exception) {
                    DLog.d(TAG, "Order walking res convert error: $exp")
                }
                // The callback still runs if conversion threw, and the passenger then keeps its
                // earlier location.
                callback?.invoke(passenger)
            }
        }
    }

    companion object {
        private const val TAG = "PsgWalkingLocationDataStore"
    }
}
