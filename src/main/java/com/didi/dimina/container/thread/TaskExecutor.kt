/*
 * Runs Task objects on one shared thread from ContainerThreadFactory, so tasks execute one at a
 * time.
 */
package com.didi.dimina.container.thread

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object TaskExecutor {

    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(ContainerThreadFactory())

    fun <T> execute(task: Task<T>) {
        scheduler.execute(TaskRunnable(task))
    }

    /**
     * With no unit given, the delay is read as milliseconds.
     */
    fun <T> schedule(task: Task<T>?, delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
        scheduler.schedule(TaskRunnable(task), delay, timeUnit)
    }
}
