/*
 * Runs guide pop-ups one at a time from two FIFO queues, a high-priority one and a normal one.
 * current holds the attached guide. onDismiss releases it and pulls the next. The paused flag set
 * by pause() lets only the following dispatch draw from the high-priority queue. When a dispatch
 * finds nothing to attach, a NavViewHelper event is posted on the default EventBus. The enabled
 * flag is only stored; the guides read it and skip showing while it is true.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop

import com.didi.gsui.orderflow2.common.comp.statusbar.navview.NavViewHelper
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList
import java.util.Queue

class GuidePopManager2 : GuidePopManager {

    private val highPriorityQueue: Queue<PopGuide> = LinkedList()
    private val normalQueue: Queue<PopGuide> = LinkedList()
    /**
     * Set by pause() and cleared at the end of every dispatch, so it affects exactly one dispatch.
     */
    private var paused: Boolean = false
    private var current: PopGuide? = null
    private var enabled: Boolean = false

    override fun enqueueHighPriority(task: PopGuide) {
        highPriorityQueue.offer(task)
    }

    override fun enqueueNormal(task: PopGuide) {
        normalQueue.offer(task)
    }

    /**
     * Always prefers the high-priority queue, ignores paused, and posts no event when both queues
     * are empty.
     */
    override fun showNextGuide() {
        val nextTask = highPriorityQueue.poll() ?: normalQueue.poll()
        nextTask?.let {
            current = it
            it.attach()
        }
    }

    fun dispatchNext() {
        dispatch(false)
    }

    override fun dispatchForced() {
        dispatch(true)
    }

    /**
     * Example: high holds A and normal holds B. Unpaused, dispatchNext attaches B. After pause(),
     * it attaches A. If high is non-empty but not allowed and normal is empty, nothing attaches
     * and the event is posted.
     */
    private fun dispatch(forced: Boolean) {
        var next: PopGuide? = null
        val canDispatchHighPriority = forced || paused
        if (!highPriorityQueue.isEmpty() && canDispatchHighPriority) {
            next = highPriorityQueue.poll()
        } else if (!normalQueue.isEmpty()) {
            next = normalQueue.poll()
        }
        // current is overwritten without releasing the previous guide; onDismiss and clear are the
        // paths that release.
        next?.let {
            current = it
            it.attach()
        }

        if (next == null) {
            EventBus.getDefault().post(NavViewHelper())
        }
        // Reset whether or not a guide was attached.
        paused = false
    }

    override fun pause() {
        paused = true
    }

    /**
     * Drops everything queued but posts no event and leaves paused as it is.
     */
    override fun clear() {
        current?.release()
        current = null
        highPriorityQueue.clear()
        normalQueue.clear()
    }

    /**
     * Release comes before dispatch, so the next guide becomes current only after the old one lets
     * go.
     */
    override fun onDismiss() {
        current?.release()
        current = null
        dispatchNext()
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * The show, hide and dismiss calls do nothing when no guide is current.
     */
    override fun showCurrent() {
        val current = current ?: return
        current.show()
    }

    override fun hideCurrent() {
        val current = current ?: return
        current.hide()
    }

    override fun dismissCurrent() {
        val current = current ?: return
        current.dismiss()
    }
}
