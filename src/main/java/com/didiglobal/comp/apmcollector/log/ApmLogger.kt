/*
 * Gathers device facts and handles logging for the collector. Model, processor bitness and total
 * RAM are each looked up lazily and cached in this object's fields. report stamps them, along with
 * session id, run time and reporter state, into an event map and hands it to the configured
 * reporter. Debug-only output (logcat lines and warning toasts) depends on the config's debug
 * switch, which reads as off whenever no config is set.
 */
package com.didiglobal.comp.apmcollector.log

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.didiglobal.comp.apmcollector.ApmCollectorManager
import com.didiglobal.comp.apmcollector.model.WarnInfo

object ApmLogger {

    private var processor: String? = null
    private var model: String? = null
    private var totalMemMb: Long? = null

    /**
     * The result is in MB: a totalMem of 4294967296 bytes / 1048576 gives 4096. While there is no
     * app context or ActivityManager, the cache stays null, 0 is returned and the lookup is
     * retried on the next call.
     */
    fun getTotalMemMb(): Long {
        if (totalMemMb == null) {
            val context = ApmCollectorManager.instance.appContext
            if (context != null) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

                if (activityManager != null) {
                    val memInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memInfo)
                    totalMemMb = memInfo.totalMem / (1024 * 1024)
                }
            }
        }
        return totalMemMb ?: 0
    }

    /**
     * True only when the device lists no 64-bit ABIs but does list some 32-bit ones.
     */
    fun is32Bit(): Boolean {
        return "32" == getProcessor()
    }

    fun isDebug(): Boolean {
        val switches = ApmCollectorManager.instance.config
        return switches?.isDebug() ?: false
    }

    fun isStatusEnabled(): Boolean {
        val switches = ApmCollectorManager.instance.config
        return switches?.isStatusEnabled() ?: false
    }

    /**
     * sdk debug下打印一次内存监控数据
     */
    fun logStatus(paramMap: HashMap<String, Any>) {
        if (isDebug()) {
            // Builds the pid, then " | ", then "key:value " for each entry in the map's iteration
            // order; logDebug checks the debug switch again.
            val sb = StringBuilder()
            sb.append(android.os.Process.myPid().toString() + " | ")
            paramMap.keys.forEach {
                sb.append(it)
                sb.append(":")
                sb.append(paramMap[it])
                sb.append(" ")
            }
            logDebug("apmStatusLoop", sb.toString())
        }
    }

    /**
     * Adds fields to the caller's map in place, overwriting any keys with the same names. The
     * event is dropped silently when the config or reporter is absent. status is added only when
     * the reporter returns one, and debug only when the debug switch is on.
     */
    fun report(event: String, paramMap: HashMap<String, Any>) {
        val switches = ApmCollectorManager.instance.config
        if (switches != null) {
            val reporter = switches.getReporter() ?: return

            paramMap["ptag"] = ApmCollectorManager.instance.sessionId
            paramMap["ptime"] = getRunMinutes()
            paramMap["bg"] = if (reporter.isEnabled()) 1 else 0
            reporter.getStatus()?.let {
                paramMap["status"] = it.toInt()
            }
            if (isDebug()) {
                paramMap["debug"] = 1
            }

            paramMap["model"] = getModel()
            paramMap["processor"] = getProcessor()
            paramMap["ram"] = getTotalMemMb()

            reporter.trackEvent(event, paramMap)
        }
    }

    private fun getModel(): String {
        if (model == null) {
            model = Build.MODEL
        }
        return model ?: ""
    }

    private fun getProcessor(): String {
        if (processor == null) {
            // A device with 64-bit ABIs counts as "64" even though it can also run 32-bit code. If
            // both lists are empty, nothing is cached and "unknown" is worked out again on each
            // call.
            if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) {
                processor = "64"
            } else if (Build.SUPPORTED_32_BIT_ABIS.isNotEmpty()) {
                processor = "32"
            }
        }
        return processor ?: "unknown"
    }

    /**
     * 返回从启动时间到现在经过的分钟数
     */
    private fun getRunMinutes(): Float {
        // Wall-clock minutes since startTime; for example, 90000 ms gives 1.5.
        val elapseTime = System.currentTimeMillis() - ApmCollectorManager.instance.startTime
        return elapseTime.toFloat() / 1000.0f / 60.0f
    }

    fun logInfo(info: String) {
        logInfo("ApmCollector", info)
    }

    fun logInfo(tag: String, info: String) {
        Log.i(tag, info)
    }

    fun logDebug(tag: String, info: String) {
        if (isDebug()) {
            Log.d(tag, info)
        }
    }

    fun logError(e: Exception) {
        logError("ApmCollector", e)
    }

    fun logError(tag: String, e: Exception) {
        if (isDebug()) {
            Log.e(tag, "error", e)
        }
    }

    internal fun showWarning(warnInfo: WarnInfo) {
        if (ApmLogger.isDebug()) {
            // The toast runs on whichever thread owns the manager's handler; nothing happens if
            // the handler is null.
            val handler = ApmCollectorManager.instance.handler
            handler?.post(WarnToastRunnable(warnInfo))
        }
    }
}
