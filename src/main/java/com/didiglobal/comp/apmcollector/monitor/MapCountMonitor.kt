/*
 * Counts memory mappings in /proc/self/maps on each loop pass and uses the count to shorten the
 * loop interval. collect stores the count as "mapcount" and triggers the MapCountUploader above
 * the threshold when monitoring is on. When map monitoring is on and a reporter is configured, it
 * posts a ReportTask to the manager's handler, which passes the count and config values to the
 * reporter. In debug mode, over the threshold, it also shows a warning and may copy the maps file
 * to the app's download folder.
 */
package com.didiglobal.comp.apmcollector.monitor

import android.os.Environment
import com.didiglobal.comp.apmcollector.ApmCollectorManager
import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.ApmExecutors
import com.didiglobal.comp.apmcollector.ApmReporter
import com.didiglobal.comp.apmcollector.base.BaseCollector
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.didiglobal.comp.apmcollector.model.WarnInfo
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.LineNumberReader
import java.util.HashMap

internal class MapCountMonitor(private val config: ApmConfig) : BaseCollector(MapCountUploader(config)) {

    companion object {
        /**
         * Higher counts poll more often. Example: 50000 gives 60000 ms, 30000 gives 120000 ms, and
         * 29999 gives null, so the config interval stands. Debug mode always gives 20000.
         */
        fun intervalFor(mapCount: Int): Long? {
            return when {
                ApmLogger.isDebug() -> 20_000L
                mapCount >= 58_000 -> 30_000L
                mapCount >= 48_000 -> 60_000L
                mapCount >= 30_000 -> 120_000L
                else -> null
            }
        }

        /**
         * A single shared Runnable, so repeated dumps queue the same object.
         */
        private object MapsDumper : Runnable {
            override fun run() {
                try {
                    val context = ApmCollectorManager.instance.appContext
                    if (context != null) {
                        // Writes to the app-specific external Downloads directory. Without an app
                        // context nothing is written.
                        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        val file = File("/proc/self/maps")

                        val fis = FileReader(file)
                        val bis = BufferedReader(fis)

                        // Each dump overwrites the previous copy.
                        val mapsCopyFile = File(dir, "maps_copy.txt")
                        val writer = BufferedWriter(FileWriter(mapsCopyFile))

                        var line: String? = null
                        while (bis.readLine().also { line = it } != null) {
                            // Lines containing fileForMmap are left out of the copy.
                            if (line!!.contains("fileForMmap")) {
                                continue
                            }
                            writer.write(line)
                            writer.write("\n")
                        }
                        writer.flush()
                        writer.close()
                        bis.close()
                    }
                } catch (e: Exception) {
                    ApmLogger.logError(e)
                }
            }
        }
    }

    override fun collect(attr: HashMap<String, Any>): Long? {
        val file = File("/proc/self/maps")
        // Skipping to the end makes the reader count every line, so lineNumber equals the number
        // of mappings, one per line.
        val reader = LineNumberReader(FileReader(file))
        reader.skip(Long.MAX_VALUE)
        val mapCount = reader.lineNumber
        reader.close()
        attr["mapcount"] = mapCount

        // A count strictly above the threshold counts as exceeding it.
        val exceedThreshold = mapCount > config.getMapCountThreshold()
        // Uploading needs both the general monitor flag and the threshold; map monitoring alone
        // does not upload.
        if (config.isMonitorEnabled && exceedThreshold) {
            upload()
        }

        if (config.isMapMonitorEnabled) {
            val reporter = ApmCollectorManager.instance.config?.reporter
            if (reporter != null) {
                // Posted rather than called directly, so the reporter runs on the handler's
                // thread. Nothing is posted when the handler is null.
                ApmCollectorManager.instance.handler?.post(ReportTask(reporter, this, reporter, mapCount))
            }
        }

        if (ApmLogger.isDebug()) {
            if (exceedThreshold) {
                dumpMaps()
                ApmLogger.showWarning(WarnInfo("mapcount", "mapcount异常，$mapCount"))
            }
        }
        return intervalFor(mapCount)
    }

    /**
     * Calls setMargins on target with the monitor-enabled flag, the count and the two custom
     * config values.
     */
    private class ReportTask(private val reporter: ApmReporter,
                             private val monitor: MapCountMonitor, private val target: ApmReporter, private val count: Int) : Runnable {

        override fun run() {
            target.setMargins(monitor.config.isMonitorEnabled, count,
                    monitor.config.getCustomL(), monitor.config.getCustomM())
        }
    }

    private fun dumpMaps() {
        // The dump runs only when status logging is enabled.
        if (!ApmLogger.isStatusEnabled()) return
        ApmExecutors.instance.taskExecutor.execute(MapsDumper)
    }
}
