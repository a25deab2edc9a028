/*
 * Limits how often a warning of each type is reported. warn queues throttle on the task executor.
 * Under a lock, throttle reads the last report time for that type from MMKV. If none is stored or
 * more than warnInterval ms have passed, it reports a detail event whose start and end are both
 * the current time, then saves a new time. Each warning type has its own stored time, so one type
 * never holds back another.
 */
package com.didiglobal.comp.apmcollector.base

import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.ApmExecutors
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.tencent.mmkv.MMKV
import java.util.HashMap

/**
 * 报警间隔
 */
internal class WarnThrottle(private val config: ApmConfig) {

    private var warning = false

    fun warn(warnType: String) {
        ApmExecutors.instance.taskExecutor.execute {
            try {
                throttle(warnType)
            } catch (e: Exception) {
                ApmLogger.logError(e)
            }
        }
    }

    private fun throttle(warnType: String) {
        // When the flag is set, returns without taking the lock.
        if (warning) return
        synchronized(this) {
            val time = System.currentTimeMillis()
            if (shouldWarn(warnType, time)) {
                reportWarnTick(time, warnType)
                // The time is read again after reporting, so the stored value is the moment the
                // report went out.
                saveWarnTime(warnType, System.currentTimeMillis())
                warning = false
            }
        }
    }

    private fun shouldWarn(warnType: String, time: Long): Boolean {
        val key = warnTickKey(warnType)
        val interval = config.warnInterval
        // A non-positive interval turns off warnings of every type.
        if (interval <= 0) {
            ApmLogger.logInfo("skip warn tick for interval unset")
            return false
        }
        val last = MMKV.defaultMMKV().getLong(key, -1)
        // Example: warnInterval 600000, last 100000 and now 650000 give 550000, so no report is
        // sent.
        val should = last <= 0 || time - last > interval
        if (!should) {
            ApmLogger.logInfo("skip warn tick for time invalid")
        }
        return should
    }

    private fun saveWarnTime(warnType: String, time: Long) {
        warnTickKey(warnType)?.let {
            MMKV.defaultMMKV().putLong(it, time)
        }
    }

    /**
     * Example: type "jmem" gives the key apmcollector_warntick_jmem.
     */
    private fun warnTickKey(warnType: String): String {
        return "apmcollector_warntick_$warnType"
    }

    private fun reportWarnTick(time: Long, warnType: String) {
        val map = HashMap<String, Any>()
        map["tstart"] = time
        map["tend"] = time
        map["type"] = warnType
        ApmLogger.report("tech_gd_apm_sys_params_detail", map)
        ApmLogger.logInfo("warn tick for $warnType")
    }

}
