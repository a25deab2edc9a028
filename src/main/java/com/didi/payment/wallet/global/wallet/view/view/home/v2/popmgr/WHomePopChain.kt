/*
 * Runs home-page popup tasks in priority order and lets at most one of them show per run. Callers
 * add tasks and shared arguments, then call start for a task. When that task's request finishes,
 * process walks the queue from the highest priority.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr

import android.content.Context
import java.util.PriorityQueue

object WHomePopChain {

    // Tasks with higher priority come first
    private val queue : PriorityQueue<PopTask<*>> =
            PriorityQueue<PopTask<*>>(3, Comparator<PopTask<*>> { t1, t2 ->
                var value = t1.priority - t2.priority
                // Returning -1 when t1 has the larger priority puts it at the head. For example,
                // with priorities 3 and 1, peek yields the task with priority 3.
                if (value > 0) {
                    -1
                } else if (value < 0) {
                    1
                } else {
                    0
                }
            })

    private var argument: MutableMap<String, Any?> = mutableMapOf()

    var isHomeVisible = false

    fun addTask(taskId: Int): WHomePopChain {
        // An id for which the factory returns null leaves the chain unchanged.
        var task: PopTask<*> = TaskFactory.INSTANCE.create(taskId)?: return this
        if (!queue.contains(task)) {
            queue.add(task)
        }
        return this
    }

    fun addArgument(key: String, value: Any?): WHomePopChain {
        argument.put(key, value)
        return this
    }

    fun start(context: Context, taskId: Int) {
        WHomePopChain.getTaskById(taskId)?.reqData(context, argument) {
            WHomePopChain.process(context)
        }
    }

    internal fun process(context: Context) {
        while (queue.isNotEmpty()) {
            var task = queue.peek()
            // Stop at the first task whose request has not finished
            if (task.status != 2) {
                // A higher-priority task that is still loading holds back lower ones, even if
                // their requests have already finished.
                break
            }
            if (task.canShow(context)) {
                if (isHomeVisible) {
                    task.show(context)
                }
                // Clearing after the first showable task drops every remaining one, so one run
                // shows at most one popup. If home is hidden, that task is dropped without
                // showing.
                WHomePopChain.queue.clear()
                break
            } else {
                // A finished task with nothing to show is removed, so the next priority can be
                // checked.
                queue.poll()
            }
        }
    }

    /**
     * Linear scan that returns null when the id is no longer queued, for example after a clear.
     * start then does nothing.
     */
    fun getTaskById(taskId: Int): PopTask<*>? {
        var iterator: Iterator<PopTask<*>> = queue.iterator()
        while (iterator.hasNext()) {
            var task = iterator.next()
            if (task.taskId == taskId) {
                return task
            }
        }
        return null
    }

    fun dismiss(context: Context, taskId: Int) {
        getTaskById(taskId)?.dismiss(context)
    }
}
