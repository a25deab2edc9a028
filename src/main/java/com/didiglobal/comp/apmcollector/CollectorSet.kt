/*
 * Builds a list of collectors from the config flags and runs them in a loop that reschedules
 * itself. start fills the list and, only if it is non-empty, submits a LoopTask to the scheduler.
 * LoopTask hands the work to the task executor as a LoopCollectTask. That task has every collector
 * write into one shared attribute map, reports and logs the map, then schedules a fresh LoopTask
 * after the shortest interval requested. The collectors list is filled in start and afterwards
 * only read by the loop.
 */
package com.didiglobal.comp.apmcollector

import com.didiglobal.comp.apmcollector.base.BaseCollector
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.didiglobal.comp.apmcollector.monitor.FdCountMonitor
import com.didiglobal.comp.apmcollector.monitor.MapCountMonitor
import com.didiglobal.comp.apmcollector.monitor.MemoryMonitor
import com.didiglobal.comp.apmcollector.monitor.MemoryMonitor2
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

internal class CollectorSet {

    /**
     * Filled only in start; each loop pass iterates over it.
     */
    private val collectors = ArrayList<BaseCollector>()

    fun start(config: ApmConfig) {
        ApmLogger.logInfo("------ ApmStatusCollectorSet start")
        if (config.isMonitorEnabled) {
            collectors.add(FdCountMonitor(config))
            collectors.add(MemoryMonitor2(config))
            collectors.add(MemoryMonitor(config))
        }
        if (config.isMapMonitorEnabled) {
            collectors.add(MapCountMonitor(config))
        }
        // With no collector, no loop is started at all.
        if (!collectors.isEmpty()) {
            ApmExecutors.instance.scheduler.submit(LoopTask(config))
        }
    }

    /**
     * Runs on the scheduler and only forwards the work, so collection itself happens on the task
     * executor.
     */
    private inner class LoopTask(private val config: ApmConfig) : Runnable {
        override fun run() {
            ApmLogger.logInfo("--- LoopTask run")
            ApmExecutors.instance.taskExecutor.submit(LoopCollectTask(config))
        }
    }

    private inner class LoopCollectTask(private val config: ApmConfig) : Runnable {
        override fun run() {
            ApmLogger.logInfo("--- LoopCollectTask run")
            // Starts from the configured interval, and a collector's positive return can only
            // shorten it. Example: loopInterval 60000 and a map count monitor returning 30000 give
            // a 30000 ms wait.
            var interval = config.loopInterval
            val attr = HashMap<String, Any>()
            for (collector in collectors) {
                val customInterval = collector.collect(attr)
                // A null or non-positive return leaves the interval unchanged.
                if (customInterval != null && customInterval > 0) {
                    interval = Math.min(interval, customInterval)
                }
            }
            if (config.isMonitorEnabled) {
                ApmLogger.report("tech_gd_apm_sys_params", attr)
            }
            // Each pass schedules the next one, which keeps the loop going.
            ApmExecutors.instance.scheduler.schedule(LoopTask(config), interval.toLong(), TimeUnit.MILLISECONDS)
            ApmLogger.logStatus(attr)
        }
    }
}
