/*
 * Keeps the destination-hide flag in memory for the process. fetchDestinationStatus sends a
 * request, and its callback writes the result. Until that happens, the default of 0 means the
 * destination is not hidden.
 */
package com.didichuxing.driver.homepage.destination

import com.garvidor.didi.tnet.bff.BffCaller

object DestinationStatusManager {
    /**
     * 屏蔽终点状态，仅为1时屏蔽终点
     */
    private var destinationStatus: Int = 0

    /**
     * Lets Java callers call this as a static method.
     */
    @JvmStatic
    fun setDestinationStatus(status: Int) {
        destinationStatus = status
    }

    fun isDestinationHidden(): Boolean {
        return destinationStatus == 1
    }

    fun fetchDestinationStatus() {
        // 去拉取数据
        BffCaller.getInstance().callWithParams("driver/dGetDestinationStatus", DestinationStatusCallback())
    }
}
