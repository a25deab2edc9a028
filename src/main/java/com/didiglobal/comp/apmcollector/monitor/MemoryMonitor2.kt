/*
 * Collector that, on each collect call, fills a parameter map with per-process memory figures and
 * the thread count. It reads Debug.MemoryInfo summary stats and /proc/self/status. It raises
 * warnings through the inherited warn, whose base was given a WarnThrottle, when ratios against
 * total device RAM or the thread count pass limits taken from ApmConfig. When a 32-bit process's
 * virtual size passes its limit, it also submits a VmSizeUploader on the shared task executor, so
 * the memory dump runs off the collecting thread.
 */
package com.didiglobal.comp.apmcollector.monitor

import android.os.Build
import android.os.Debug
import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.ApmExecutors
import com.didiglobal.comp.apmcollector.base.BaseCollector
import com.didiglobal.comp.apmcollector.base.WarnThrottle
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.didiglobal.comp.apmcollector.model.*
import com.didiglobal.comp.apmcollector.model.WarnInfo
import java.io.File

internal class MemoryMonitor2(private val config: ApmConfig) : BaseCollector(WarnThrottle(config)) {

    /**
     * Read once at construction. If it was 0 then, every ratio check in this instance stays
     * disabled.
     */
    private val totalMemMb: Long

    init {
        totalMemMb = ApmLogger.getTotalMemMb()
    }

    override fun collect(paramMap: HashMap<String, Any>): Long? {
        collectMemoryInfo(paramMap)
        collectProcStatus(paramMap)
        return null
    }

    private fun collectMemoryInfo(paramMap: HashMap<String, Any>) {
        // getMemoryStat exists only from API 23, so on older devices none of the m* keys are
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val memInfoHolder = Debug.MemoryInfo()
            Debug.getMemoryInfo(memInfoHolder)
            val javaHeap = getMemoryStatMb(memInfoHolder, "summary.java-heap")
            val nativeHeap = getMemoryStatMb(memInfoHolder, "summary.native-heap")
            val code = getMemoryStatMb(memInfoHolder, "summary.code")
            val stack = getMemoryStatMb(memInfoHolder, "summary.stack")
            val graphics = getMemoryStatMb(memInfoHolder, "summary.graphics")
            val privateOther = getMemoryStatMb(memInfoHolder, "summary.private-other")
            val system = getMemoryStatMb(memInfoHolder, "summary.system")
            // code and stack count toward mt but are not stored under their own keys.
            val total = javaHeap + nativeHeap + code + stack + graphics + privateOther + system

            paramMap["mj"] = javaHeap
            paramMap["mn"] = nativeHeap
            paramMap["mg"] = graphics
            paramMap["mpo"] = privateOther
            paramMap["msys"] = system
            paramMap["mt"] = total

            val vmRssThreshold = config.getMemRatioThreshold()
            // Example: a total of 3000 MB on a 4096 MB device is a ratio of about 0.73, which
            // warns "tmem" if the threshold is 0.7. A threshold of 0 or less turns the check off.
            if (totalMemMb > 0 && vmRssThreshold > 0) {
                if ((total.toFloat() / totalMemMb) > vmRssThreshold) {
                    warn("tmem")
                }
            }
            if (ApmLogger.isDebug()) {
                ApmLogger.logDebug("testmem",
                        "j:$javaHeap n:$nativeHeap code:$code stack:$stack memG:$graphics memP:$privateOther memSys:$system total:$total\n")
            }
        }
    }

    private fun getMemoryStatMb(memInfo: Debug.MemoryInfo, key: String): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Summary stats are strings in kB, and integer division gives whole MB: "153600"
            // becomes 150. A missing or non-numeric stat becomes 0.
            return memInfo.getMemoryStat(key)?.toIntOrNull()?.div(1024) ?: 0
        }
        return -1
    }

    private fun collectProcStatus(paramMap: HashMap<String, Any>) {
        // use closes the reader even if parsing throws. Each line is matched by its prefix, and
        // the Vm values are divided by 1024 before they are stored.
        File("/proc/self/status").bufferedReader().use {
            it.lineSequence().forEach { line ->
                when {
                    line.startsWith("VmPeak") -> {
                        val peak = vmPeak.matchValue(line)
                        paramMap["vmpeak"] = peak / 1024
                    }
                    line.startsWith("VmSize") -> {
                        val size = vmSize.matchValue(line) / 1024
                        paramMap["vmsize"] = size

                        // Fires only for 32-bit processes with a positive limit. Each collect that
                        // finds the size above the limit submits a fresh VmSizeUploader task.
                        if (ApmLogger.is32Bit() && config.getVmSizeThreshold() > 0 && size > config.getVmSizeThreshold()) {

                            //上传内存信息
                            ApmExecutors.instance.taskExecutor.submit(Runnable {
                                val uploader = VmSizeUploader(config)
                                uploader.upload()
                            })
                            if (ApmLogger.isDebug()) {
                                ApmLogger.showWarning(WarnInfo("vmsize", "虚拟内存异常，${size}M"))
                            }
                        }
                    }
                    line.startsWith("VmData") -> {
                        val size = vmData.matchValue(line)
                        paramMap["vmdata"] = size / 1024
                    }
                    line.startsWith("VmHWM") -> {
                        val high = vmHwm.matchValue(line)

                        paramMap["vmhwm"] = high / 1024
                    }
                    line.startsWith("VmRSS") -> {
                        val rss = vmRss.matchValue(line) / 1024
                        paramMap["vmrss"] = rss

                        // Same ratio rule as tmem but applied to resident size; for example, 3500
                        // MB out of 4096 is about 0.85.
                        val vmRssThreshold = config.getVmRssRatioThreshold()
                        if (totalMemMb > 0 && vmRssThreshold > 0) {
                            if ((rss.toFloat() / totalMemMb) > vmRssThreshold) {
                                warn("vmrss")
                            }
                        }
                    }
                    line.startsWith("Threads") -> {
                        val count = threads.matchValue(line)
                        paramMap["td"] = count

                        // Unlike the ratio checks, there is no guard for a non-positive threshold,
                        // so a threshold of 0 warns on any thread count.
                        if (count > config.getThreadCountThreshold()) {
                            warn("td")
                            if (ApmLogger.isDebug()) {
                                ApmLogger.showWarning(WarnInfo("td", "线程数异常，${count}"))
                            }
                        }
                    }

                }
            }
        }
    }
}
