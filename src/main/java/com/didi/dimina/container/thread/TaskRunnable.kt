package com.didi.dimina.container.thread

/**
 * Runs a task and hands it its result; a null task does nothing.
 */
class TaskRunnable<T>(private val task: Task<T>?) : Runnable {
    override fun run() {
        task?.let { it.onResult(it.run()) }
    }
}
