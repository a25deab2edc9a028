package com.didi.map.sdk.broadorder

import com.didi.map.sdk.homepage.model.HeatMapData

/**
 * What a broadcast-order controller does: take the heat data of the board, start and stop. The
 * controller that getInstance hands out without a context or map does none of it.
 */
interface BroadcastLifecycle {
    fun bindHeatMapData(heatMapData: HeatMapData?, isResetCenter: Boolean) {}

    fun start() {}

    fun stop() {}
}
