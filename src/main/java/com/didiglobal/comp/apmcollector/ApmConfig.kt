package com.didiglobal.comp.apmcollector

/**
 * The status loop's settings, from the remote toggle (or the fixed ten-second leak set): loop and
 * upload intervals in ms (-1 is off), fd, map-count, thread and VM size thresholds, the memory
 * ratios (-1 is off), and the map-count warning's limit and report gap.
 */
internal class ApmConfig(
    val loop: Long,
    val threshold: Int,
    val dataThreshold: Int,
    val tds: Int,
    val flush: Long,
    val flatFlush: Long,
    val heapWaringMemThreshold: Double,
    val dumpMemThresholdRate: Double,
    val pssWarningK: Double,
    val enable: Boolean,
    val enableMapsLoop: Boolean,
    val max_10s_mc: Int,
    val ten_s_mc_report_delay: Int,
    val startDelay: Long,
    val maxVmSize: Int
) {
    val isMonitorEnabled: Boolean get() = enable
    val isMapMonitorEnabled: Boolean get() = enableMapsLoop
    val loopInterval: Long get() = loop
    val uploadInterval: Long get() = flush
    val warnInterval: Long get() = flatFlush

    fun getFdThreshold(): Int = threshold
    fun getMapCountThreshold(): Int = dataThreshold
    fun getThreadCountThreshold(): Int = tds
    fun getVmSizeThreshold(): Int = maxVmSize
    /** VmRSS as a share of the device's RAM. */
    fun getVmRssRatioThreshold(): Double = heapWaringMemThreshold
    /** Total PSS as a share of the device's RAM. */
    fun getMemRatioThreshold(): Double = dumpMemThresholdRate
    /** Used Java heap as a share of the max heap. */
    fun getJavaMemThreshold(): Double = pssWarningK
    /** The map count above which the map is asked to free memory. */
    fun getCustomL(): Int = max_10s_mc
    /** The least time between two such asks, in ms. */
    fun getCustomM(): Int = ten_s_mc_report_delay
}
