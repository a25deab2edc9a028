/*
 * Holds the two executors the APM code runs on: a one-thread scheduler for delayed work and a
 * small pool for one-off tasks. Both are read through the volatile instance. stop shuts them down
 * and swaps in a new pair, so code that reads instance afterwards gets working executors. Anything
 * still holding the old pair has its submissions discarded with a log line.
 */
package com.didiglobal.comp.apmcollector

import com.didiglobal.comp.apmcollector.log.ApmLogger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * apm loop & task executors, kept together so that they can be stopped together before init
 */
internal class ApmExecutors private constructor() {
    val scheduler: ScheduledExecutorService =
        ScheduledThreadPoolExecutor(1, LoopThreadFactory, LoopRejectionPolicy())

    /**
     * With an unbounded LinkedBlockingQueue, tasks beyond the one core thread wait in the queue in
     * submission order.
     */
    val taskExecutor: ThreadPoolExecutor =
        ThreadPoolExecutor(
            1, 3, 0, TimeUnit.SECONDS, LinkedBlockingQueue(), TaskThreadFactory, TaskRejectionPolicy()
        )

    /**
     * shutdownNow interrupts running tasks and drops queued ones. A shut-down executor cannot
     * restart, so a fresh pair takes the instance's place for the next init.
     */
    fun stop() {
        try {
            scheduler.shutdownNow()
            taskExecutor.shutdownNow()
        } catch (ex: Exception) {
            ApmLogger.logInfo("--- taskExecutor stop")
        }
        INSTANCE = ApmExecutors()

    }

    private object LoopThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable?): Thread {
            return Thread(runnable, "apm-loopExecutor")
        }
    }

    /**
     * DiscardPolicy silently drops rejected tasks, such as those submitted after shutdown; the
     * override only adds a log entry.
     */
    private class LoopRejectionPolicy : ThreadPoolExecutor.DiscardPolicy() {
        override fun rejectedExecution(r: Runnable?, e: ThreadPoolExecutor?) {
            super.rejectedExecution(r, e)
            ApmLogger.logInfo("loopExecutor abort task")
        }
    }

    private object TaskThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable?): Thread {
            return Thread(runnable, "apm-taskExecutor")
        }
    }

    private class TaskRejectionPolicy : ThreadPoolExecutor.DiscardPolicy() {
        override fun rejectedExecution(r: Runnable?, e: ThreadPoolExecutor?) {
            super.rejectedExecution(r, e)
            ApmLogger.logInfo("taskExecutor abort task")
        }
    }

    companion object {
        /**
         * Volatile so that other threads see a pair swapped in by stop.
         */
        @Volatile
        private var INSTANCE = ApmExecutors()
        val instance: ApmExecutors
            get() = INSTANCE
    }

}
