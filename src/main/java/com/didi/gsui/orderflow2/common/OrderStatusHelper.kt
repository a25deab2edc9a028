package com.didi.gsui.orderflow2.common

/**
 * What the serving screens share of the order being served: the passenger's lateness and the
 * countdown's remaining time, and the name under which an order status is tracked.
 */
object OrderStatusHelper {

    /**
     * Seconds until the passenger counts as late (negative once late).
     */
    @JvmField
    var passengerLateTime: Long = 0

    /**
     * Seconds left on the status bar's countdown.
     */
    @JvmField
    var remainingSeconds: Long = 0

    /**
     * The order status as the tracking events name it: 1 on the way, 2 waiting for the passenger,
     * 4 on the trip, 5 and above ended; any other status by its number.
     */
    @JvmStatic
    fun getStatusText(status: Int): String = when (status) {
        1 -> "go_pick"
        2 -> "wait_passenger"
        4 -> "serving"
        5, 6, 7, 11, 12 -> "end"
        else -> status.toString()
    }
}
