/*
 * Counts the process's open file descriptors on each loop pass. collect lists /proc/self/fd and
 * stores the count as "fd" in the shared map. Above the configured threshold it asks its
 * FdInfoUploader to upload. In debug mode it also shows a warning and, if status logging is
 * enabled, logs a tally of descriptor targets on the task executor. It never changes the loop
 * interval.
 */
package com.didiglobal.comp.apmcollector.monitor

import android.os.Process
import android.system.Os
import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.ApmExecutors
import com.didiglobal.comp.apmcollector.base.BaseCollector
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.didiglobal.comp.apmcollector.model.WarnInfo
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * The uploader passed here is the one that upload() forwards to.
 */
internal class FdCountMonitor(private val config: ApmConfig) : BaseCollector(FdInfoUploader(config)) {

    private val tag = "apmFdList"

    override fun collect(attr: HashMap<String, Any>): Long? {
        val fdCount = File("/proc/self/fd").listFiles().size
        attr["fd"] = fdCount
        // Only a count strictly above the threshold triggers; a count equal to it does not.
        if (fdCount > config.getFdThreshold()) {
            upload()
            if (ApmLogger.isDebug()) { // 仅开发模式下
                dumpFdList()
                ApmLogger.showWarning(WarnInfo("fd", "fd异常，$fdCount"))
            }
        }
        // Returning null leaves the loop interval to the config and the other collectors.
        return null
    }

    /**
     * 梳理 fd 类型
     */
    private fun dumpFdList() {
        if (!ApmLogger.isStatusEnabled()) return
        // Read on the calling thread and included in every logged line.
        val pid = Process.myPid()
        ApmExecutors.instance.taskExecutor.execute {
            try {
                val fdMap = HashMap<String, Int>()
                val files = File("/proc/self/fd").listFiles()
                var link: String
                for (file in files) {
                    try {
                        link = Os.readlink(file.absolutePath)
                        // Pipe and socket links carry per-instance numbers, so they are grouped by
                        // prefix; other targets are counted by full path.
                        val key = when {
                            link.startsWith("pipe") -> "pipe"
                            link.startsWith("socket") -> "socket"
                            else -> link
                        }
                        val existCount = fdMap[key]
                        if (existCount == null) {
                            fdMap[key] = 1
                        } else {
                            fdMap[key] = existCount + 1
                        }
                    } catch (e: Exception) {
                        // fds that can't be resolved are skipped
                    }
                }
                val keySet = ArrayList(fdMap.keys)
                // Sorted by ascending count, so the most frequent target is logged last. Example:
                // {pipe: 3, socket: 7} logs pipe, then socket.
                keySet.sortWith(Comparator { o1, o2 ->
                    fdMap[o1]!! - fdMap[o2]!!
                })
                for (key in keySet) {
                    ApmLogger.logDebug(tag, "$pid | $key : ${fdMap[key]}")
                }
            } catch (e: Exception) {
                ApmLogger.logError(e)
            }
        }
    }

}
