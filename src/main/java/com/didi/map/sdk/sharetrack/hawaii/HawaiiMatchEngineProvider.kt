/*
 * A single shared function object that always yields the HAWAII_MATCH engine, so it can be passed
 * wherever a zero-argument supplier of OffRouteTraceHandler.MatchEngine is expected.
 */
package com.didi.map.sdk.sharetrack.hawaii

import com.didi.map.sdk.sharetrack.trace.OffRouteTraceHandler

/**
 * Supplies [OffRouteTraceHandler.MatchEngine.HAWAII_MATCH].
 */
internal class HawaiiMatchEngineProvider private constructor() : () -> OffRouteTraceHandler.MatchEngine {

    companion object {
        val instance = HawaiiMatchEngineProvider()
    }

    override operator fun invoke(): OffRouteTraceHandler.MatchEngine = getMatchEngine()

    @Suppress("SameReturnValue")
    fun getMatchEngine() = OffRouteTraceHandler.MatchEngine.HAWAII_MATCH
}
