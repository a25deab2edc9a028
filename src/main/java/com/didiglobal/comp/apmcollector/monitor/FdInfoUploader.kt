/*
 * Uploader for descriptor data. On each allowed upload it writes a start marker, the link target
 * of every open descriptor and an end marker to the "apm"/"fdcount" logger. It then reports the
 * start and end times as an "fd" detail event. The stored-time key is fixed, so every instance
 * shares one rate limit.
 */
package com.didiglobal.comp.apmcollector.monitor

import android.system.Os
import android.text.TextUtils
import com.didi.sdk.logging.LoggerFactory
import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.base.IntervalUploader
import com.didiglobal.comp.apmcollector.log.ApmLogger
import java.io.File
import java.util.HashMap

internal class FdInfoUploader(config: ApmConfig) : IntervalUploader(config) {

    private val tag = "FdInfoUploader"
    private val logger = LoggerFactory.getLogger("apm", "fdcount")

    /**
     * A non-null name enables uploads in IntervalUploader and is also the MMKV key for the last
     * upload time.
     */
    override fun getTaskName(): String {
        return "apmcollector_fd_uploader"
    }

    override fun onStart() {
        logger.c("------fdcount start")
    }

    override fun onFinish(start: Long, end: Long) {
        val map = HashMap<String, Any>()
        map["tstart"] = start
        map["tend"] = end
        map["type"] = "fd"
        ApmLogger.report("tech_gd_apm_sys_params_detail", map)
        logger.c("------fdcount end")
    }

    override fun dumpMemoryMaps() {
        try {
            File("/proc/self/fd").listFiles().forEach {
                // A descriptor whose link cannot be read is skipped, and the loop moves on to the
                // next one.
                val link = try {
                    Os.readlink(it.absolutePath)
                } catch (e: Exception) {
                    return@forEach
                }
                // Empty targets are not logged.
                if (!TextUtils.isEmpty(link)) {
                    logger.c(link)
                }
            }
        } catch (e: Exception) {
            ApmLogger.logError(e)
        }
    }

}
