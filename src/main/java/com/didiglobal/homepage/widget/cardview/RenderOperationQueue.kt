/*
 * Schedules tagged add and hide tasks for cards on an IOperationQueue and forwards the host's
 * lifecycle to the queue as start, resume, pause and stop. Each tag is built as type, uniqueKey
 * and action joined by underscores. Before queuing a hide task, any pending hide with the same tag
 * is removed.
 */
package com.didiglobal.homepage.widget.cardview

import com.didiglobal.homepage.widget.cardview.taskqueue.IOperationQueue
import com.didiglobal.homepage.widget.cardview.taskqueue.OperationQueue
import com.didiglobal.homepage.widget.cardview.widget.IActivityLifecycle
import com.didiglobal.xml2view.model.XCardEntity

/**
 * 运营卡 添加和删除的队列调用
 */
class RenderOperationQueue(private val operationQueue: IOperationQueue = OperationQueue()) : IActivityLifecycle {


    override fun onCreate() {
        operationQueue.start()
    }

    override fun onResume() {
        operationQueue.onResume()
    }

    override fun onPause() {
        operationQueue.onPaused()
    }

    override fun onDestroy() {
        operationQueue.stop()
    }

    fun addShowRenderTask(delay: Long, entity: XCardEntity, task: () -> Unit) {
        // For type t and uniqueKey 7 the tag is "t_7_add"; unlike the hide methods, no earlier
        // task with this tag is removed.
        val tag =
            entity.type + "_" + entity.uniqueKey + "_" + ACTION_TYPE_ADD
        operationQueue.addAtTime(delay, tag, task)
    }

    fun addHideRenderTask(delay: Long, entity: XCardEntity, task: () -> Unit) {
        val tag =
            entity.type + "_" + entity.uniqueKey + "_" + ACTION_TYPE_DELETE
        // Removing first keeps at most one pending hide per card, so the latest delay and task
        // win.
        operationQueue.removeByTag(tag)
        operationQueue.addAtTime(delay, tag, task)
    }

    fun addHideRenderTaskAtFirst(delay: Long, entity: XCardEntity, task: () -> Unit) {
        val tag =
            entity.type + "_" + entity.uniqueKey + "_" + ACTION_TYPE_DELETE
        operationQueue.removeByTag(tag)
        // Same removal as addHideRenderTask, but the task is queued through addFirstAtTime instead
        // of addAtTime.
        operationQueue.addFirstAtTime(delay, tag, task)
    }

    companion object {

        const val ACTION_TYPE_ADD = "add"
        const val ACTION_TYPE_DELETE = "delete"

    }

}
