/*
 * Collects splash tasks in insertion order and runs them through a TaskChain starting at index 0.
 * An empty queue reports CODE_SKIP, with silent set, at once.
 */
package com.didiglobal.driver.core.gsui.main.splash

import java.util.LinkedList

class SplashTaskQueue {
    private val tasks = LinkedList<AbSplashTask>()

    fun addTask(task: AbSplashTask): SplashTaskQueue {
        tasks.add(task)
        return this
    }

    fun start(callback: QueueCallback?) {
        if (tasks.isNullOrEmpty()) {
            callback?.complete(TaskCallback.CODE_SKIP, true)
            return
        }
        TaskCallback.TaskChain(tasks, 0, false, callback).start()
    }

    interface QueueCallback {
        fun complete(code: Int, silent: Boolean)
    }
}
