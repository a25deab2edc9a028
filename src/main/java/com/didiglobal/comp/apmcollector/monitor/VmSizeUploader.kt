/*
 * Uploader task that MemoryMonitor2 submits when a 32-bit process's VmSize passes its limit. It
 * writes every line of /proc/self/maps, then /proc/self/smaps, to a dedicated "apm"/"vmsize"
 * logger, with a marker line between the two and start and end markers around the run. On finish
 * it reports the start and end times with type "vmsize", under the same event name the map-count
 * uploader uses.
 */
package com.didiglobal.comp.apmcollector.monitor

import com.didi.sdk.logging.LoggerFactory
import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.base.IntervalUploader
import com.didiglobal.comp.apmcollector.log.ApmLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

internal class VmSizeUploader(config: ApmConfig) : IntervalUploader(config) {

    private val tag = "VmSizeUploader"
    private val logger = LoggerFactory.getLogger("apm", "vmsize")

    override fun onStart() {
        logger.c("------vmsize start")
        if (ApmLogger.isDebug()) {
            ApmLogger.logDebug(tag, "------vmsize start")
        }
    }

    override fun onFinish(start: Long, end: Long) {
        val params = HashMap<String, Any>()
        params["tstart"] = start
        params["tend"] = end
        params["type"] = "vmsize"

        logger.c("------vmsize end")

        ApmLogger.logInfo("tickFinishUpload")
        ApmLogger.report("tech_gd_apm_sys_params_detail", params)

        if (ApmLogger.isDebug()) {
            ApmLogger.logDebug(tag, "------vmsize end")
        }
    }

    @Throws(IOException::class)
    override fun dumpMemoryMaps() {
        val mapsReader = BufferedReader(FileReader(File("/proc/self/maps")))
        while (true) {
            val line = mapsReader.readLine() ?: break
            logger.c(line)
        }
        mapsReader.close()

        // This marker is the only thing in the logger output that separates the maps lines from
        // the smaps lines.
        logger.c("////// vmsize maps end , begin smaps")

        // smaps repeats each mapping with per-region size and residency details, so this part of
        // the dump is much longer than the maps part. An IOException here propagates to the
        // caller.
        val smapsReader = BufferedReader(FileReader(File("/proc/self/smaps")))
        while (true) {
            val line = smapsReader.readLine() ?: break
            logger.c(line)
        }
        smapsReader.close()
    }

    override fun getTaskName() = "apmcollector_vmsize_uploader"
}
