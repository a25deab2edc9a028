/*
 * Uploader task that writes every line of the process's /proc/self/maps to a dedicated
 * "apm"/"mapcount" logger, which also receives start and end marker lines. On finish it reports an
 * event with the start and end times and type "mapcount" through ApmLogger.report, which adds the
 * device and session fields.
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

internal class MapCountUploader(config: ApmConfig) : IntervalUploader(config) {
    private val tag = "MapCountUploader"

    private val logger = LoggerFactory.getLogger("apm", "mapcount")

    override fun onStart() {
        logger.c("------mapcount start")
        if (ApmLogger.isDebug()) {
            ApmLogger.logDebug(tag, "------mapcount start")
        }
    }

    override fun onFinish(start: Long, end: Long) {
        val params = HashMap<String, Any>()
        params["tstart"] = start
        params["tend"] = end
        params["type"] = "mapcount"

        logger.c("------mapcount end")

        ApmLogger.logInfo("tickFinishUpload")
        // Shares its event name with VmSizeUploader, so the "type" entry is what tells the two
        // reports apart.
        ApmLogger.report("tech_gd_apm_sys_params_detail", params)

        if (ApmLogger.isDebug()) {
            ApmLogger.logDebug(tag, "------mapcount end")
        }
    }

    @Throws(IOException::class)
    override fun dumpMemoryMaps() {
        // An IOException from opening or reading the file propagates to the caller, as the Throws
        // annotation declares.
        val reader = BufferedReader(FileReader(File("/proc/self/maps")))
        while (true) {
            val line = reader.readLine() ?: break
            logger.c(line)
        }
        reader.close()
    }

    override fun getTaskName() = "apmcollector_mapcount_uploader"
}
