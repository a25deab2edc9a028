/*
 * Samples Java heap use in MB on each loop pass and stores max, free and total in the shared map.
 * It warns through a WarnThrottle when used heap divided by max exceeds the configured fraction.
 * It never changes the loop interval.
 */
package com.didiglobal.comp.apmcollector.monitor

import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.base.BaseCollector
import com.didiglobal.comp.apmcollector.base.WarnThrottle
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.didiglobal.comp.apmcollector.model.WarnInfo
import java.util.HashMap

internal class MemoryMonitor(private val config: ApmConfig) : BaseCollector(WarnThrottle(config)) {

    /**
     * Taken once, at construction.
     */
    private val maxMemoryMb = Runtime.getRuntime().maxMemory() / 1048576L

    override fun collect(attr: HashMap<String, Any>): Long? {
        val rt = Runtime.getRuntime()

        val jvmMax = maxMemoryMb
        val jvmTotal = rt.totalMemory() / 1048576L
        val jvmFree = rt.freeMemory() / 1048576L
        // Used is the allocated heap minus its free part, in whole MB after truncating division.
        val jvmUsed = jvmTotal - jvmFree

        attr["mjm"] = maxMemoryMb
        attr["mjf"] = jvmFree
        attr["mjt"] = jvmTotal

        val threshold = config.getJavaMemThreshold()
        // A threshold of 0 or less disables the check, and jvmMax > 0 prevents dividing by zero.
        if (threshold > 0 && jvmMax > 0) {
            // This is a fraction, not a percent. Example: 192 MB used of a 256 MB max gives 0.75,
            // which warns when the threshold is 0.7.
            val percent = jvmUsed.toFloat() / jvmMax
            if (percent > threshold) {
                warn("jmem")
                if (ApmLogger.isDebug()) {
                    ApmLogger.showWarning(WarnInfo("jmem", "java内存异常，$percent%"))
                }
            }
        }
        return null
    }
}
