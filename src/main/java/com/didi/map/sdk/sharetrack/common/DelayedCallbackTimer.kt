/*
 * Runs one listener callback on the main thread after a delay in seconds; start arms the timer
 * once and stop cancels the pending run.
 */
package com.didi.map.sdk.sharetrack.common

import android.os.Handler
import android.os.Looper

class DelayedCallbackTimer(private var delay: Int) {

    private var running = false
    private var callback: OnFinishListener? = null

    private val handler = Handler(Looper.getMainLooper())
    private var finishTask: Runnable = Runnable { callback?.onFinish() }


    fun start(callback: OnFinishListener) {
        if (running) return
        running = true

        this.callback = callback
        handler.removeCallbacks(finishTask)
        // Seconds become milliseconds, so a delay of 3 posts the task 3000 ms later.
        handler.postDelayed(finishTask, delay * 1000L)
    }

    fun stop() {
        if (!running) return
        running = false
        handler.removeCallbacks(finishTask)
    }

    interface OnFinishListener {
        fun onFinish()
    }

}
