/*
 * Owns the operation deque and the Dispatcher thread that runs it. Callers queue callbacks with a
 * delay and a tag, and start launches the thread that runs them in order. Pause and resume are
 * passed on to the thread, and stop ends it and empties the deque.
 */
package com.didiglobal.homepage.widget.cardview.taskqueue

import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque

class OperationQueue() : IOperationQueue {

    private var operations: BlockingDeque<Operation> = LinkedBlockingDeque()
    private var isRunning: Boolean = false
    private var dispatcher: Dispatcher? = null

    /**
     * Each call creates a new Dispatcher on the same deque. Before start, onResume and onPaused do
     * nothing because the dispatcher is null.
     */
    override fun start() {
        dispatcher = Dispatcher(operations)
        dispatcher?.start()
        isRunning = true
    }

    override fun onResume() {
        dispatcher?.onResume()
    }


    override fun onPaused() {
        dispatcher?.onPaused()
    }

    override fun stop() {
        isRunning = false
        dispatcher?.apply {
            if (this != null) {
                quit()
            }
        }
        // Pending operations are dropped here, but the deque itself is kept for a later start.
        operations.clear()
    }

    override fun addFirstAtTime(time: Long, tag: Any?, operation: () -> Unit) {
        val op = Operation(time, tag, operation)
        // At the head, this runs right after the operation currently being waited on.
        operations.addFirst(op)
    }

    override fun addAtTime(time: Long, tag: Any?, operation: () -> Unit) {
        val op = Operation(time, tag, operation)
        operations.put(op)
    }

    override fun removeByTag(tag: Any?) {
        val currentOperation = dispatcher?.currentOperation
        // If the operation being waited on has this tag, cancel interrupts its sleep so it never
        // runs. Queued operations with the tag are then removed, and a null tag matches null tags.
        if (tag == dispatcher?.currentOperation?.tag) {
            dispatcher?.cancel()
        }
        operations.removeAll { it.tag == tag }
    }

}
