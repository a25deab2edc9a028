/*
 * Runs verification steps one at a time and reports a single final event to the callback. Success
 * dispatches advance the queue, and only the last one reaches the callback. Failure, limit and
 * cancel bypass the queue.
 */
package com.didiglobal.pay.rcv.util

class RcvEventSequence(
    private val callback: (RcvEvent) -> Unit
) {
    private val pendingActions: MutableList<PendingAction> = mutableListOf()

    fun addPendingAction(action: () -> Unit) {
        pendingActions.add(PendingAction(action))
    }

    // A cancel drops all queued steps; otherwise the next queued step runs,
    // and the result is delivered only once the queue is empty.
    fun dispatch(result: RcvEvent = RcvEvent.SuccessEvent(null)) {
        when (result) {
            // This branch uses data-class equality, so only a CancelEvent whose str is null takes
            // it; any other cancel is queued like a success.
            RcvEvent.CancelEvent() -> {
                pendingActions.clear()
                callback(RcvEvent.CancelEvent())
            }
            else -> {
                if (pendingActions.isNotEmpty()) {
                    pendingActions.removeFirst().action()
                } else {
                    callback(result)
                }
            }
        }
    }

    fun dispatchFailure(failure: RcvEvent.FailureEvent = RcvEvent.FailureEvent(null, null)) {
        callback(failure)
    }

    fun dispatchLimit(limit: RcvEvent.LimitEvent) {
        callback(limit)
    }

    /**
     * Unlike a dispatched cancel, this leaves queued steps in place until clearPending runs.
     */
    fun dispatchCancel() {
        callback(RcvEvent.CancelEvent())
    }

    fun clearPending() {
        pendingActions.clear()
    }

    private class PendingAction(
        val action: () -> Unit
    )
}
