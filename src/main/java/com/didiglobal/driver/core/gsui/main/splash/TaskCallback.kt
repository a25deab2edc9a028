/*
 * Completion contract for splash tasks, with TaskChain linking them: each chain node starts the
 * task at its index and passes a node for index+1 as that task's callback.
 */
package com.didiglobal.driver.core.gsui.main.splash

interface TaskCallback {

    fun complete(code: Int, flag: Boolean)

    class TaskChain(
        private val tasks: List<AbSplashTask>,
        private var index: Int,
        private val silent: Boolean,
        private val callback: SplashTaskQueue.QueueCallback?
    ) : TaskCallback {
        fun start() {
            complete(CODE_SUCCESS, silent)
        }

        // Failure or skip ends the run, and running past the end also reports CODE_SKIP. With two
        // tasks: start runs task 0, its success runs task 1, and that success reports CODE_SKIP.
        // Silent stays true once any task sets it.
        override fun complete(code: Int, flag: Boolean) {
            if (code < 0) {
                callback?.complete(code, flag || silent)
                return
            }
            if (code == CODE_SKIP) {
                callback?.complete(code, flag || silent)
                return
            }
            if (index >= tasks.size) {
                callback?.complete(CODE_SKIP, flag || silent)
                return
            }
            val next = TaskChain(tasks, index + 1, flag || silent, callback)
            val task = tasks[index]
            task.start(next)
        }
    }

    companion object {
        const val CODE_FAILED = -1
        const val CODE_SUCCESS = 1
        const val CODE_SKIP = 0
    }
}
