/*
 * Gives priority windows a shared ordering and listener storage. compareTo delegates to
 * comparePriority, which subclasses may override, and dismiss drops the stored listener.
 */
package com.didiglobal.sdk.priority

abstract class AbstractPriorityWindow : IPriorityWindow {
    private var callback: IPriorityWindow.Listener? = null

    override fun compareTo(other: IPriorityWindow): Int {
        return comparePriority(other)
    }

    fun getCallback(): IPriorityWindow.Listener? {
        return callback
    }

    override fun setListener(callback: IPriorityWindow.Listener) {
        this.callback = callback
    }

    override fun dismiss() {
        callback = null
    }

    // Higher priority sorts first in the queue
    open fun comparePriority(other: IPriorityWindow): Int {
        // For this priority 5 and other priority 2, the result is 2 - 5 = -3, so this window sorts
        // ahead.
        return other.getPriority() - getPriority()
    }
}
