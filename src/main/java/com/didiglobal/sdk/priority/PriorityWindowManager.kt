/*
 * Shows one window at a time, chosen by priority from a PriorityQueue ordered by the windows'
 * compareTo. show enqueues a window and then shows the queue head if it is not already visible.
 * The manager registers itself as that head's listener, and when the window reports dismissal it
 * is removed and the next head is shown.
 */
package com.didiglobal.sdk.priority

import com.didichuxing.driver.sdk.log.DriverLogger
import java.util.PriorityQueue

class PriorityWindowManager(capacity: Int) : IPriorityWindow.Listener {

    /**
     * The capacity is only the queue's initial size, not a limit, and PriorityQueue rejects values
     * below 1.
     */
    private val queue = PriorityQueue<IPriorityWindow>(capacity)

    override fun onShown(wn: IPriorityWindow) {
        DriverLogger.getInstance().logFile(TAG, String.format("onWindowShow %s", wn.getName()))
    }

    override fun onDismissed(wn: IPriorityWindow) {
        DriverLogger.getInstance().logFile(TAG, String.format("onWindowDismiss %s", wn.getName()))
        // Clearing the listener first is fine because showHead sets it again if this window
        // becomes head later.
        wn.dismiss()
        queue.remove(wn)
        showHead()
    }

    private fun enqueue(window: IPriorityWindow?): Boolean {
        DriverLogger.getInstance().logFile(TAG, String.format("add %s", window?.getName()))
        if (window != null) {
            val head = queue.peek()
            if (head != null && head.isVisible()) {
                if (window.getPriority() > head.getPriority()) {
                    // The hidden head stays queued, so it is shown again once the higher-priority
                    // window is dismissed.
                    head.dismiss()
                    head.hide()
                }
            }
            return queue.offer(window)
        }
        return false
    }

    private fun showHead() {
        val head = queue.peek()
        DriverLogger.getInstance().logFile(TAG, String.format("showHead %s", head?.getName()))
        if (head != null && !head.isVisible()) {
            head.setListener(this)
            head.show()
        }
    }


    fun show(wn: IPriorityWindow) {
        DriverLogger.getInstance().logFile(TAG, String.format("show %s", wn.getName()))
        if (enqueue(wn)) {
            showHead()
        }
    }

    companion object {
        private const val TAG = "PriorityWindowManager"
    }
}
