/*
 * Runs a subclass's dump at most once per configured upload interval. upload queues tryUpload on
 * the task executor and logs any exception. tryUpload checks the last upload time, stored in MMKV
 * under the subclass's task name. It then calls onStart, dumpMemoryMaps and onFinish in that order
 * and saves the finish time. A subclass that returns no task name never uploads.
 */
package com.didiglobal.comp.apmcollector.base

import com.didiglobal.comp.apmcollector.ApmConfig
import com.didiglobal.comp.apmcollector.ApmExecutors
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.tencent.mmkv.MMKV

internal abstract class IntervalUploader(private val config: ApmConfig) {

    /**
     * Set while a dump runs, so calls arriving meanwhile return early instead of waiting on the
     * lock.
     */
    private var uploading = false

    fun upload() {
        ApmExecutors.instance.taskExecutor.execute {
            try {
                tryUpload()
            } catch (e: Exception) {
                ApmLogger.logError(e)
            }
        }
    }

    private fun tryUpload() {
        if (uploading) return
        // The lock lets only one dump run at a time.
        synchronized(this) {
            val start = System.currentTimeMillis()
            if (shouldUpload(start)) {
                uploading = true
                try {
                    onStart()
                    dumpMemoryMaps()
                    val end = System.currentTimeMillis()
                    // The end time is stored, not the start, so the next interval counts from when
                    // this dump finished.
                    saveUploadTime(end)
                    onFinish(start, end)
                } finally {
                    uploading = false
                }
            }
        }
    }

    private fun shouldUpload(time: Long): Boolean {
        val taskName = getTaskName() ?: return false
        val interval = config.uploadInterval
        if (interval <= 0) {
            ApmLogger.logInfo("skip upload for interval unset")
            return false
        }
        val last = MMKV.defaultMMKV().getLong(taskName, -1)
        // No stored time (-1) or a non-positive one always uploads; otherwise more than interval
        // ms must have passed. Example: interval 3600000, last 1000 and now 3600500 give 3599500,
        // which is too soon.
        val should = last <= 0 || time - last > interval
        if (!should) {
            ApmLogger.logInfo("skip upload for time invalid")
        }
        return should
    }

    private fun saveUploadTime(time: Long) {
        getTaskName()?.let {
            MMKV.defaultMMKV().putLong(it, time)
        }
    }

    protected abstract fun dumpMemoryMaps()

    protected open fun getTaskName(): String? {
        return null
    }

    protected open fun onStart() {}

    protected open fun onFinish(start: Long, end: Long) {}
}
